/*
 * Converts HeaderWidget.Card to and from JSON using the same pattern as the HeaderWidget adapter,
 * with three fields. Names are matched through an options table, and values are handled by String
 * and BWMedia adapters from Moshi. Unknown keys are skipped, and writing emits every key.
 */
package com.raldeno.discoveryslice.common.data

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HeaderWidget_CardJsonAdapter(moshi: Moshi) :
    JsonAdapter<HeaderWidget.Card>() {
    /**
     * Index 0 is title, 1 is media and 2 is deepLink. These numbers must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "media",
        "deepLink"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val mediaAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter(BWMedia::class.java, emptySet(), "media")

    override fun fromJson(reader: JsonReader): HeaderWidget.Card {
        // Missing keys leave these as null, and a repeated key keeps its last value.
        var title: String? = null
        var media: BWMedia? = null
        var deepLink: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> media = mediaAdapter.fromJson(reader)
                2 -> deepLink = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name is still unread after selectName, so it is skipped before
                    // its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HeaderWidget.Card(
            title = title,
            media = media,
            deepLink = deepLink
        )
    }

    override fun toJson(writer: JsonWriter, value_: HeaderWidget.Card?) {
        if (value_ == null) {
            // Null cards are refused here, so a nullable value has to be wrapped with nullSafe
            // before writing.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("media")
        mediaAdapter.toJson(writer, value_.media)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.endObject()
    }

    /**
     * The capacity 39 is the length of "GeneratedJsonAdapter(HeaderWidget.Card)": 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("HeaderWidget.Card").append(')')
    }
}
