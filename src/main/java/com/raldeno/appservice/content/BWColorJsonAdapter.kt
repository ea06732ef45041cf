/*
 * Maps BWColor to a JSON object whose only known key is hex. Unknown keys are skipped, and the
 * colour is built only after the object closes. Writing always emits the hex key, passing the
 * stored value to the String adapter as it is.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BWColorJsonAdapter(moshi: Moshi) : JsonAdapter<BWColor>() {
    private val options: JsonReader.Options = JsonReader.Options.of("hex")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "hex")

    override fun fromJson(reader: JsonReader): BWColor {
        var hexInternal: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The result is not null-checked, so {"hex":null} and {} both produce
                // BWColor(null).
                0 -> hexInternal = stringAdapter.fromJson(reader)

            }
        }
        reader.endObject()

        return BWColor(hexInternal)
    }

    override fun toJson(writer: JsonWriter, value_: BWColor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hex")
        stringAdapter.toJson(writer, value_.hex)
        writer.endObject()
    }

    /**
     * The capacity of 29 is the exact length of GeneratedJsonAdapter(BWColor).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("BWColor").append(')')
    }
}
