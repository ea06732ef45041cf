/*
 * Converts InAppLoginModel to and from a JSON object with a single "frequency" member. Reading
 * walks the object's names, passes the matching value to a Moshi Int adapter and skips all other
 * names. Writing always emits the name, passing even a null value to that adapter.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class InAppLoginModelJsonAdapter(moshi: Moshi) : JsonAdapter<InAppLoginModel>() {
    /**
     * The position of a name in this list is the index selectName returns, so "frequency" maps to
     * branch 0 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("frequency")

    private val frequencyAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "frequency")

    override fun fromJson(reader: JsonReader): InAppLoginModel {
        var frequency: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Any name not in options yields -1. A repeated "frequency" key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> frequency = frequencyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its whole value, nested content included, are consumed so the
                    // loop stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InAppLoginModel(
                frequency = frequency
        )
    }

    override fun toJson(writer: JsonWriter, value_: InAppLoginModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frequency")
        frequencyAdapter.toJson(writer, value_.frequency)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "InAppLoginModel" + ")"
}
