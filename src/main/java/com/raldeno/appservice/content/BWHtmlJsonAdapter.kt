/*
 * Reads and writes BWHtml as a JSON object with a single optional content key. Unlike the entry
 * adapter, an absent content key does not raise an error and yields a BWHtml with null content.
 * Unknown keys are skipped. toJson writes the content name on every call and leaves the value's
 * null handling to contentAdapter.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BWHtmlJsonAdapter(moshi: Moshi) : JsonAdapter<BWHtml>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val contentAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(" + "BWHtml" + ")"

    override fun fromJson(reader: JsonReader): BWHtml {
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so an explicit JSON null leaves content null.
                0 -> content = contentAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BWHtml(
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, value: BWHtml?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
