/*
 * Reads and writes ImageSet as a JSON object with the keys xs, sm, md and lg, and hands each value
 * to one shared Image adapter obtained from the Moshi instance. Reading matches keys by their
 * position in the options list, leaves absent keys as null and discards unknown ones. Writing
 * always emits all four keys in a fixed order.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ImageSetJsonAdapter(moshi: Moshi) : JsonAdapter<ImageSet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("xs", "sm", "md", "lg")
    /**
     * One adapter serves all four slots because they share a type, and the "xs" string only labels
     * it in Moshi error messages.
     */
    private val imageAdapter: JsonAdapter<ImageSet.Image?> =
        moshi.adapter(ImageSet.Image::class.java, emptySet(), "xs")

    override fun fromJson(reader: JsonReader): ImageSet {
        var xs: ImageSet.Image? = null
        var sm: ImageSet.Image? = null
        var md: ImageSet.Image? = null
        var lg: ImageSet.Image? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched key in options, so "md" gives 2, and it
            // returns -1 for any other name; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // xs
                    xs = imageAdapter.fromJson(reader)
                }
                1 -> {
                    // sm
                    sm = imageAdapter.fromJson(reader)
                }
                2 -> {
                    // md
                    md = imageAdapter.fromJson(reader)
                }
                3 -> {
                    // lg
                    lg = imageAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ImageSet(xs, sm, md, lg)
    }

    override fun toJson(writer: JsonWriter, value_: ImageSet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("xs")
        // Null slots are passed to imageAdapter too, so that adapter decides how a missing image
        // is written.
        imageAdapter.toJson(writer, value_.xs)
        writer.name("sm")
        imageAdapter.toJson(writer, value_.sm)
        writer.name("md")
        imageAdapter.toJson(writer, value_.md)
        writer.name("lg")
        imageAdapter.toJson(writer, value_.lg)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("ImageSet").append(')')
        }
    }
}
