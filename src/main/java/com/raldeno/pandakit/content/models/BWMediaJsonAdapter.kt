/*
 * Converts BWMedia to and from a JSON object with the keys image, video and cta, using a separate
 * adapter for each property, taken from the supplied Moshi instance. Reading starts every property
 * at null, fills in the keys that are present, skips unknown keys and calls the constructor
 * directly, so an absent key yields a null property. Writing needs a non-null value and emits the
 * three names in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWAsset
import com.raldeno.appservice.content.BWLink
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BWMediaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BWMedia>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("image", "video", "cta")

    /**
     * List<BWAsset> is built with Types.newParameterizedType because a plain class literal loses
     * the element type, which Moshi needs to pick the BWAsset adapter.
     */
    private val imageAdapter: JsonAdapter<List<BWAsset>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BWAsset::class.java),
        emptySet(), "image")

    private val videoAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "video")

    private val ctaAdapter: JsonAdapter<BWLink?> =
        moshi.adapter(BWLink::class.java, emptySet(), "cta")

    override fun fromJson(reader: JsonReader): BWMedia {
        var image: List<BWAsset>? = null
        var video: String? = null
        var cta: BWLink? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key replaces the earlier result; for example, two image arrays leave only
            // the second list.
            when (reader.selectName(options)) {
                0 -> image = imageAdapter.fromJson(reader)
                1 -> video = videoAdapter.fromJson(reader)
                2 -> cta = ctaAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BWMedia(
            image = image,
            video = video,
            cta = cta,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BWMedia?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)

        writer.name("video")
        videoAdapter.toJson(writer, value_.video)

        writer.name("cta")
        ctaAdapter.toJson(writer, value_.cta)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"BWMedia"})"
}
