/*
 * Reads and writes BillboardWidget as a JSON object with title, deepLink and gender keys, using
 * Moshi's String and GenderType adapters for the values. Reading matches each key against a fixed
 * options list and skips unknown keys.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BillboardWidgetJsonAdapter(moshi: Moshi) : JsonAdapter<BillboardWidget>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title", "deepLink", "gender")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val genderAdapter: JsonAdapter<GenderType> =
        moshi.adapter(GenderType::class.java, emptySet(), "gender")

    override fun fromJson(reader: JsonReader): BillboardWidget {
        reader.beginObject()
        var title: String? = null
        var deepLink: String? = null
        var gender: GenderType? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key; a key
            // absent from the input leaves its field null.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
                2 -> gender = genderAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that appears twice keeps only its last value, since each match overwrites the
        // local variable.
        return BillboardWidget(title, deepLink, gender)
    }

    override fun toJson(writer: JsonWriter, value_: BillboardWidget?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Names are always written in the fixed order title, deepLink, gender.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("gender")
        genderAdapter.toJson(writer, value_.gender)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "BillboardWidget" + ")")
    }
}
