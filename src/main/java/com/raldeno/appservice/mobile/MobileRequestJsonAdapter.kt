/*
 * Converts MobileRequest to and from a JSON object with one phoneNumber string field. fromJson
 * walks the object's names, reads phoneNumber through the string adapter and skips every other
 * name and value. toJson writes that single field. Null is rejected both ways: a JSON null value,
 * an absent key, or a null value to write each throw.
 */
package com.raldeno.appservice.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobileRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MobileRequest>() {
    /**
     * selectName returns 0 for phoneNumber and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "phoneNumber")

    override fun fromJson(reader: JsonReader): MobileRequest {
        var phoneNumber: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> phoneNumber = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                -1 -> {
                    // The name and then its value are skipped, so extra fields such as {"x":1} do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If phoneNumber appears twice, the last value wins, since each read overwrites the
        // variable.
        return MobileRequest(
            phoneNumber = phoneNumber ?: throw Util.missingProperty(
                "phoneNumber", "phoneNumber", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: MobileRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value_.phoneNumber)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MobileRequest)"
}
