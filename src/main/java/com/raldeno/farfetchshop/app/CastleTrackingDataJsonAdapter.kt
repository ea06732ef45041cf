/*
 * Converts CastleTrackingData to and from a JSON object with name, email and phone keys. Reading
 * matches each key to its index in a fixed options table and passes every value to one shared
 * nullable String adapter. Unknown keys are skipped, and keys absent from the input leave their
 * field null. Writing emits all three keys in the same order, null values included.
 */
package com.raldeno.farfetchshop.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CastleTrackingDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CastleTrackingData>() {
    /**
     * Indexes 0, 1 and 2 here must match the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "email", "phone")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    override fun fromJson(reader: JsonReader): CastleTrackingData {
        var name: String? = null
        var email: String? = null
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 if it isn't listed; a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> email = stringAdapter.fromJson(reader)
                2 -> phone = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CastleTrackingData(
            name = name,
            email = email,
            phone = phone
        )
    }

    override fun toJson(writer: JsonWriter, value: CastleTrackingData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("email")
        stringAdapter.toJson(writer, value.email)

        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)

        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CastleTrackingData").append(')')
    }
}
