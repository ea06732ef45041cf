/*
 * Reads and writes a Campaign.Item as a JSON object with keys title, link and icon, delegating the
 * two strings to Moshi's String adapter and icon to its BWMedia adapter.
 */
package com.raldeno.accountslice.models

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Campaign_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<Campaign.Item>() {

    /**
     * The index selectName returns follows this order, so the cases in fromJson must change with
     * it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "link", "icon")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val mediaAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter(BWMedia::class.java, emptySet(), "icon")

    override fun fromJson(reader: JsonReader): Campaign.Item {
        var title: String? = null
        var link: String? = null
        var icon: BWMedia? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> link = stringAdapter.fromJson(reader)
                2 -> icon = mediaAdapter.fromJson(reader)
                -1 -> {
                    // Keys outside the options are skipped along with their values, so unknown
                    // fields do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key missing from the input leaves its field null.
        return Campaign.Item(
            title = title,
            link = link,
            icon = icon
        )
    }

    override fun toJson(writer: JsonWriter, value_: Campaign.Item?) {
        // A null item is rejected here; nullable callers need the nullSafe wrapper the message
        // names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("icon")
        mediaAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Campaign.Item" + ")"
    }
}
