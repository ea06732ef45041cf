/*
 * Reads and writes BWLink as a JSON object with two optional string keys, url and text. One string
 * adapter serves both fields, and the "url" name passed when it is created is reused for text.
 * Absent or null keys leave the matching field null. toJson writes url before text.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BWLinkJsonAdapter(moshi: Moshi) : JsonAdapter<BWLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "text")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "url")

    override fun toString(): String = "GeneratedJsonAdapter(" + "BWLink" + ")"

    override fun fromJson(reader: JsonReader): BWLink {
        var url: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so 0 means url and 1 means text.
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader)
                1 -> text = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BWLink(
            url = url,
            text = text
        )
    }

    override fun toJson(writer: JsonWriter, value: BWLink?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }
}
