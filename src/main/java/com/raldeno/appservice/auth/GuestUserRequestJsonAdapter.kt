/*
 * Converts GuestUserRequest to and from a JSON object with Moshi, matching the names scope,
 * grantType and clientId. fromJson collects the three values, then builds the object with the
 * normal constructor when grantType was read, or otherwise with Kotlin's default-argument
 * constructor, which it finds by reflection and caches. clientId is assigned after construction
 * because it is not a constructor parameter. toJson writes all three names in a fixed order.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * data class GuestUserRequest(
 *     val scope: String,
 *     override var grantType: GrantType = GrantType.GUEST_USER
 * ) : AuthRequest()
 * ```
 */
internal class GuestUserRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GuestUserRequest>() {
    /**
     * selectName returns an index into this list, so the 0, 1 and 2 branches in fromJson depend on
     * this order; -1 means a name not in the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scope",
        "grantType", "clientId")

    /**
     * Shared by scope and clientId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "scope")

    private val grantTypeAdapter: JsonAdapter<GrantType> = moshi.adapter(GrantType::class.java,
        emptySet(), "grantType")

    @Volatile
    private var constructorCache: Constructor<GuestUserRequest>? = null

    override fun fromJson(reader: JsonReader): GuestUserRequest {
        var scope: String? = null
        var grantType: GrantType? = null
        var clientId: String? = null
        // Each set bit marks a parameter that still needs its default; starting at -1 marks every
        // one.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> scope = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("scope", "scope", reader)
                1 -> {
                    grantType = this.grantTypeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("grantType", "grantType", reader)
                    // Clears bit 1 (value 2), the grantType slot, because a value was read.
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> clientId = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("clientId", "clientId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If grantType was read, mask0 is -1 and not 2 = -3, so the plain constructor is used; for
        // {"scope":"a"} it stays -1 and the else branch lets GUEST_USER apply.
        val instance = when (mask0) {
            -3 -> {
                GuestUserRequest(
                    scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
                    grantType = grantType as GrantType
                )
            }

            else -> {
                // This constructor also takes the mask and a marker argument; grantType is passed
                // as null and replaced by its default because its bit is still set.
                val localConstructor: Constructor<GuestUserRequest> = this.constructorCache ?:
                    GuestUserRequest::class.java.getDeclaredConstructor(String::class.java,
                        GrantType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorCache = it
                        }
                localConstructor.newInstance(
                    scope ?: throw Util.missingProperty("scope", "scope", reader),
                    grantType,
                    mask0,
                    null
                )
            }
        }
        // A missing clientId leaves the value the instance was constructed with.
        instance.clientId = clientId ?: instance.clientId
        return instance
    }

    override fun toJson(writer: JsonWriter, value_: GuestUserRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("scope")
        this.stringAdapter.toJson(writer, value_.scope)
        writer.name("grantType")
        this.grantTypeAdapter.toJson(writer, value_.grantType)
        writer.name("clientId")
        this.stringAdapter.toJson(writer, value_.clientId)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GuestUserRequest").append(')')
    }
}
