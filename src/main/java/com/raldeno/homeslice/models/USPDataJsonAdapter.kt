/*
 * Reads and writes USPData as a JSON object with Moshi. fromJson matches keys against options,
 * decodes each one into a local variable and builds the item after the object closes. toJson
 * writes icon, title and content in that order.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class USPDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<USPData>() {

    /**
     * selectName returns these positions, so branches 0, 1 and 2 in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "title", "content")
    private val iconAdapter: JsonAdapter<BWMedia> = moshi.adapter(
        BWMedia::class.java, emptySet(), "icon"
    )
    /**
     * Both title and content go through this String adapter.
     */
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "title"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(USPData)"
    }

    override fun fromJson(reader: JsonReader): USPData {
        reader.beginObject()
        var icon: BWMedia? = null
        var title: String? = null
        var content: String? = null

        // Absent keys stay null, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> icon = iconAdapter.fromJson(reader)
                1 -> title = titleAdapter.fromJson(reader)
                2 -> content = titleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value moves the reader to the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return USPData(
            icon = icon,
            title = title,
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, value: USPData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        iconAdapter.toJson(writer, value.icon)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("content")
        titleAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
