/*
 * Converts Media to and from a JSON object with image and cta keys, delegating the asset list and
 * the cta string to adapters obtained from Moshi at construction. Unknown keys are skipped and
 * missing ones stay null. Both names are written for every non-null value.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWAsset
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MediaJsonAdapter(moshi: Moshi) : JsonAdapter<Media>() {
    public override fun fromJson(reader: JsonReader): Media {
        // Holds the value of the JSON key image, which maps to the image property.
        var images: List<BWAsset>? = null
        var cta: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Indices follow options: 0 is image and 1 is cta; a repeated key keeps the last
                // value.
                0 -> images = assetsAdapter.fromJson(reader)
                1 -> cta = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Media(images, cta)
    }

    public override fun toJson(writer: JsonWriter, value_: Media?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        assetsAdapter.toJson(writer, value_.image)
        writer.name("cta")
        stringAdapter.toJson(writer, value_.cta)
        writer.endObject()
    }

    /**
     * Capacity 27 is 21 prefix characters, 5 for Media and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Media").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("image",
            "cta")

    private val assetsAdapter: JsonAdapter<List<BWAsset>?> =
            moshi.adapter<List<BWAsset>?>(
                    Types.newParameterizedType(List::class.java, BWAsset::class.java),
                    emptySet(),
                    "image")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "cta")
}
