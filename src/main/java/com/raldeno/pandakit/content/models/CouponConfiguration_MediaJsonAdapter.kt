/*
 * Reads and writes CouponConfiguration.Media as a JSON object holding an image and a cta, using a
 * BWImage adapter and a String adapter taken from the given Moshi. fromJson keeps the last value
 * seen for each known name, skips the rest and leaves missing ones null. toJson writes image, then
 * cta.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWImage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CouponConfiguration_MediaJsonAdapter(moshi: Moshi) :
    JsonAdapter<CouponConfiguration.Media>() {

    /**
     * image is index 0 and cta index 1, matching the when branches below.
     */
    private val options = JsonReader.Options.of("image", "cta")

    private val imageAdapter: JsonAdapter<BWImage> = moshi.adapter(
        BWImage::class.java,
        emptySet(),
        "image"
    )

    private val ctaAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cta")


    override fun toString(): String {
        return "GeneratedJsonAdapter(CouponConfiguration.Media)"
    }

    override fun fromJson(reader: JsonReader): CouponConfiguration.Media {
        var image: BWImage? = null
        var cta: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> image = imageAdapter.fromJson(reader)
                1 -> cta = ctaAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name that selectName could not match is still unread, so it is skipped
                    // first, then its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CouponConfiguration.Media(
            image = image,
            cta = cta,
        )
    }

    /**
     * Throws on null so that null handling stays with a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: CouponConfiguration.Media?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.name("cta")
        ctaAdapter.toJson(writer, value_.cta)
        writer.endObject()
    }
}
