/*
 * Reads and writes a BannerImageComponent as a JSON object with one "media" key, and hands that
 * value to a Media adapter taken from the given Moshi. Reading skips keys it does not know.
 * Writing throws on a null component instead of writing JSON null.
 */
package com.raldeno.accountslice.models

import com.raldeno.pandakit.content.models.Media
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see BannerImageComponent
 */
class BannerImageComponentJsonAdapter(moshi: Moshi) :
    JsonAdapter<BannerImageComponent>() {

    private val mediaOptions = JsonReader.Options.of("media")
    private val mediaAdapter: JsonAdapter<Media> = moshi.adapter(Media::class.java, emptySet(), "media")

    override fun fromJson(reader: JsonReader): BannerImageComponent {
        reader.beginObject()
        var media: Media? = null
        while (reader.hasNext()) {
            when (reader.selectName(mediaOptions)) {
                // Index 0 is the position of "media" in mediaOptions; if the key repeats, the
                // later value overwrites the earlier one.
                0 -> media = mediaAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names give -1, and both the name and its whole value are skipped so
                    // the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the media key is absent, media stays null.
        return BannerImageComponent(media = media)
    }

    override fun toJson(writer: JsonWriter, value_: BannerImageComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media")
        mediaAdapter.toJson(writer, value_.media)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(42).apply {
            append("GeneratedJsonAdapter(").append("BannerImageComponent").append(')')
        }.toString()
    }
}
