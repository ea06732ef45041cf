/*
 * Converts SecurityCodeRequest to and from a JSON object with two string fields, phoneNumber and
 * securityCode. fromJson collects each field as its name appears, in any order, skips unknown
 * names and values, and builds the request only after the object ends. toJson writes both fields
 * through the same string adapter. A null value, an absent key, or a null object to write all
 * throw.
 */
package com.raldeno.appservice.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SecurityCodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SecurityCodeRequest>() {
    /**
     * selectName returns 0 for phoneNumber, 1 for securityCode and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "securityCode")

    /**
     * A single String adapter reads and writes both fields, since they share a type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "phoneNumber")

    override fun fromJson(reader: JsonReader): SecurityCodeRequest {
        var phoneNumber: String? = null
        var securityCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                1 -> securityCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("securityCode", "securityCode", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both fields are required: {"phoneNumber":"1"} alone throws missingProperty for
        // securityCode, after the whole object is consumed.
        return SecurityCodeRequest(
            phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
            securityCode = securityCode ?: throw Util.missingProperty("securityCode", "securityCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SecurityCodeRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Fields are written in a fixed order, phoneNumber then securityCode.
        writer.beginObject()
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value_.phoneNumber)

        writer.name("securityCode")
        stringAdapter.toJson(writer, value_.securityCode)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SecurityCodeRequest)"
}
