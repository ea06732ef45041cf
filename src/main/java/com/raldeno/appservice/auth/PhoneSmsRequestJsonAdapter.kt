/*
 * Converts PhoneSmsRequest to and from JSON with Moshi. fromJson reads each known name into a
 * local, records in a bit mask whether the defaulted grantType appeared, then builds the object
 * through either the primary constructor or Kotlin's synthetic default-argument constructor, found
 * by reflection and cached in constructorRef. clientId is not a constructor parameter, so both
 * paths assign it afterwards. toJson writes all five fields in a fixed order, and both directions
 * share the adapters built once in the fields.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PhoneSmsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PhoneSmsRequest>() {
    /**
     * The order of these names fixes the indices selectName returns, so the when branches in
     * fromJson must follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scope",
            "phoneNumber", "smsCode", "grantType","clientId")

    /**
     * This one String adapter serves scope, phoneNumber, smsCode and clientId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "scope")
    private val grantTypeAdapter: JsonAdapter<GrantType> = moshi.adapter(GrantType::class.java,
            emptySet(), "grantType")

    @Volatile
    private var constructorRef: Constructor<PhoneSmsRequest>? = null

    override fun fromJson(reader: JsonReader): PhoneSmsRequest {
        var scope: String? = null
        var phoneNumber: String? = null
        var smsCode: String? = null
        var grantType: GrantType? = null
        // Starts with all bits set; bit 3 (0x08) stands for grantType, the fourth constructor
        // parameter, and is cleared once that field is read.
        var mask0 = -1
        var clientId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A null value for a known name throws at once; a repeated name overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope",
                        "scope", reader)
                1 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
                        "phoneNumber", reader)
                2 -> smsCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smsCode",
                        "smsCode", reader)
                3 -> {
                    grantType = grantTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grantType",
                            "grantType", reader)
                    mask0 = mask0 and 0x08.inv()
                }
                4 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
                        "clientId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bit 3 cleared is 0xfffffff7 (-9), so equality means grantType was present.
        // Required fields still throw missingProperty if absent.
        return if (mask0 == 0xfffffff7.toInt()) {
            // All parameters with defaults are provided, invoke the constructor directly
            PhoneSmsRequest(
                scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
                phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
                        reader),
                smsCode = smsCode ?: throw Util.missingProperty("smsCode", "smsCode", reader),
                grantType = grantType as GrantType
            ).apply {
                // Keeps the property's existing value when the JSON had no clientId.
                this.clientId = clientId ?: this.clientId
            }
        } else {
            // Reflectively invoke the synthetic constructor of Kotlin
            // (which uses default-constructing bit mask arguments)
            val localConstructor = this.constructorRef ?: PhoneSmsRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    GrantType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Bit 3 is still set in mask0, so the constructor ignores the null grantType and uses
            // SMS_CODE instead.
            localConstructor.newInstance(
                scope ?: throw Util.missingProperty("scope", "scope", reader),
                phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                smsCode ?: throw Util.missingProperty("smsCode", "smsCode", reader),
                grantType,
                mask0,
                null // DefaultConstructorMarker
            ).apply {
                this.clientId = clientId ?: this.clientId
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: PhoneSmsRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("scope")
        stringAdapter.toJson(writer, value.scope)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("smsCode")
        stringAdapter.toJson(writer, value.smsCode)
        writer.name("grantType")
        grantTypeAdapter.toJson(writer, value.grantType)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)

        writer.endObject()
    }

    override fun toString(): String {
        // 37 is the exact length of the result: 21 + 15 + 1 characters.
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("PhoneSmsRequest")
                .append(')').toString()
    }
}
