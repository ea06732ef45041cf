/*
 * Converts RefreshRequest to and from JSON through Moshi. fromJson collects the four known fields
 * into locals and marks in mask0 whether the defaulted grantType appeared. It then calls either
 * the primary constructor or Kotlin's synthetic default-argument constructor, which it finds once
 * by reflection and caches in constructorRef. clientId lies outside the constructor and is copied
 * in after the object exists. toJson emits the four fields in a fixed order using the same shared
 * adapters.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RefreshRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshRequest>() {

    /**
     * selectName returns the position in this list, so the when branches 0 to 3 depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scope",
            "refreshToken", "grantType", "clientId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "scope")
    private val grantTypeAdapter: JsonAdapter<GrantType> = moshi.adapter(GrantType::class.java,
            emptySet(), "grantType")

    @Volatile
    private var constructorRef: Constructor<RefreshRequest>? = null

    override fun fromJson(reader: JsonReader): RefreshRequest {
        var scope: String? = null
        var refreshToken: String? = null
        var grantType: GrantType? = null
        // Bit 2 (0x04) matches grantType, the third constructor parameter; reading that field
        // clears it.
        var mask0 = -1
        var clientId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a name outside options; that name and its value are skipped, so extra JSON
            // fields are ignored.
            when (reader.selectName(options)) {
                0 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope",
                        "scope", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
                        "refreshToken",
                        reader)
                2 -> {
                    grantType = grantTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grantType",
                            "grantType", reader)
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
                        "clientId",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bit 2 cleared is 0xfffffffb, or -5; any other value means grantType never
        // appeared.
        return if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are provided, invoke the constructor directly
            RefreshRequest(
                scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                        "refreshToken", reader),
                grantType = grantType as GrantType
            ).apply {
                this.clientId = clientId ?: this.clientId
            }
        } else {
            // Reflectively invoke the synthetic constructor of Kotlin
            // (which uses default-constructing bit mask arguments)
            val localConstructor = this.constructorRef ?: RefreshRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, GrantType::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Because bit 2 is still set, the constructor replaces the null grantType with
            // REFRESH_TOKEN.
            localConstructor.newInstance(
                scope ?: throw Util.missingProperty("scope", "scope", reader),
                refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
                        reader),
                grantType,
                mask0,
                null // DefaultConstructorMarker
            ).apply {
                this.clientId = clientId ?: this.clientId
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: RefreshRequest?) {
        // A null value throws instead of being written as JSON null; nullSafe() adds that
        // handling.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("scope")
        stringAdapter.toJson(writer, value.scope)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("grantType")
        grantTypeAdapter.toJson(writer, value.grantType)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)

        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the exact length of the result: 21 + 14 + 1 characters.
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("RefreshRequest")
                .append(')').toString()
    }
}
