/*
 * Reads and writes a BannerComponent as a JSON object with a single media key, handing the media
 * value itself to an adapter obtained from Moshi.
 */
package com.raldeno.accountslice.models

import com.raldeno.pandakit.content.models.Media
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [BannerComponent].
 */
public class BannerComponentJsonAdapter(moshi: Moshi) : JsonAdapter<BannerComponent>() {
    /**
     * Matching names against this list makes selectName return 0 for media and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("media")
    private val mediaAdapter: JsonAdapter<Media> = moshi.adapter<Media>(Media::class.java, emptySet(), "media")

    override fun fromJson(reader: JsonReader): BannerComponent {
        var media: Media? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated media key overwrites the earlier value, and a missing one leaves
                // media null.
                0 -> media = mediaAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their values so the reader lands on
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BannerComponent(media = media)
    }

    override fun toJson(writer: JsonWriter, value_: BannerComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media")
        mediaAdapter.toJson(writer, value_.media)
        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BannerComponent").append(')')
    }
}
