/*
 * Reads and writes ProgramTCComponent as a JSON object with one field, programTC. fromJson matches
 * each name against a one-entry options table, passes the matching value to a nullable string
 * adapter and skips any other name along with its value. toJson rejects a null component, then
 * writes the object with its single field.
 */
package com.raldeno.accountslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProgramTCComponentJsonAdapter(moshi: Moshi) : JsonAdapter<ProgramTCComponent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("programTC")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "programTC")

    override fun fromJson(reader: JsonReader): ProgramTCComponent {
        return reader.run {
            beginObject()

            var programTC: String? = null

            // selectName returns 0 for programTC and -1 for any other name. A missing field leaves
            // programTC null, and when the field repeats the last value wins.
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> programTC = stringAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }

            reader.endObject()
            ProgramTCComponent(
                programTC = programTC
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ProgramTCComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("programTC")
        stringAdapter.toJson(writer, value_.programTC)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ProgramTCComponent").append(')')
    }
}
