/*
 * Converts BsfCell to and from a JSON object with the keys media, title and deepLink. fromJson
 * looks up each key in a prebuilt options table, and toJson writes the same three names in a fixed
 * order. Both methods route media through a BWMedia adapter and both strings through one shared
 * String adapter.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BsfCellJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BsfCell>() {

    /**
     * Index order here must match the selectName branches in fromJson: 0 media, 1 title, 2
     * deepLink.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "media", "title", "deepLink"
    )

    private val mediaAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter(BWMedia::class.java, emptySet<Annotation>(), "media")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "title")

    override fun fromJson(reader: JsonReader): BsfCell {
        reader.beginObject()

        // Missing keys leave these null, so an empty object yields a cell with all fields null.
        var media: BWMedia? = null
        var title: String? = null
        var deepLink: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> media = mediaAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> deepLink = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key gets -1; skipping both its name and its value keeps the
                    // reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return BsfCell(
            media = media,
            title = title,
            deepLink = deepLink,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BsfCell?) {
        // Null cells are rejected; wrap the adapter with nullSafe() to allow them.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("media")
        mediaAdapter.toJson(writer, value_.media)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 29 equals the length of "GeneratedJsonAdapter(BsfCell)": 21 + 7 + 1.
        return buildString(29) {
            append("GeneratedJsonAdapter(")
            append("BsfCell")
            append(')')
        }
    }
}
