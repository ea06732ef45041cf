/*
 * Converts a DecorationWidget to and from a JSON object with the keys "context" and "color". Both
 * fields are strings, so one Moshi string adapter serves both. Reading accepts keys in any order,
 * and writing always emits both keys.
 */
package com.raldeno.homeslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DecorationWidgetJsonAdapter(moshi: Moshi) : JsonAdapter<DecorationWidget>() {

    override fun toString(): String = "GeneratedJsonAdapter(DecorationWidget)"

    private val options: JsonReader.Options = JsonReader.Options.of("context", "color")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "context")

    override fun fromJson(reader: JsonReader): DecorationWidget {
        reader.beginObject()

        var context: String? = null
        var color: String? = null
        while (reader.hasNext()) {
            // selectName gives 0 for context and 1 for color. A missing key leaves its field null,
            // and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> context = stringAdapter.fromJson(reader)
                1 -> color = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DecorationWidget(
            context = context,
            color = color
        )
    }

    override fun toJson(writer: JsonWriter, value_: DecorationWidget?) {
        // A null widget is rejected here, so callers that need null output must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("context")
        stringAdapter.toJson(writer, value_.context)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.endObject()
    }
}
