/*
 * Reads and writes RichBanner JSON objects through Moshi. fromJson matches each key against a
 * fixed options list, fills six nullable locals and builds the banner after the object closes.
 * toJson writes the six properties in declaration order. Both adapters are resolved from Moshi at
 * construction: one String adapter serves the five text fields and a Media adapter serves media.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RichBannerJsonAdapter(moshi: Moshi) : JsonAdapter<RichBanner>() {

    /**
     * A name's index in this list equals its when branch number in fromJson, so the two must be
     * kept in step.
     */
    private val options = JsonReader.Options.of(
        "title", "titleColor", "subTitle", "subTitleColor", "media", "deepLink"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "title")
    private val mediaAdapter = moshi.adapter<Media>(Media::class.java, emptySet(), "media")

    override fun fromJson(reader: JsonReader): RichBanner {
        var title: String? = null
        var titleColor: String? = null
        var subTitle: String? = null
        var subTitleColor: String? = null
        var media: Media? = null
        var deepLink: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name outside options, for example an extra "id" key,
            // and that key is then skipped along with its value. A repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> titleColor = stringAdapter.fromJson(reader)
                2 -> subTitle = stringAdapter.fromJson(reader)
                3 -> subTitleColor = stringAdapter.fromJson(reader)
                4 -> media = mediaAdapter.fromJson(reader)
                5 -> deepLink = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return RichBanner(
            title = title, titleColor = titleColor, subTitle = subTitle, subTitleColor = subTitleColor,
            media = media, deepLink = deepLink
        )
    }

    /**
     * Null properties are passed unchanged to the value adapters; only a null banner throws, so
     * callers that need null support must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RichBanner?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("titleColor")
        stringAdapter.toJson(writer, value.titleColor)
        writer.name("subTitle")
        stringAdapter.toJson(writer, value.subTitle)
        writer.name("subTitleColor")
        stringAdapter.toJson(writer, value.subTitleColor)
        writer.name("media")
        mediaAdapter.toJson(writer, value.media)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "RichBanner" + ")"
    }
}
