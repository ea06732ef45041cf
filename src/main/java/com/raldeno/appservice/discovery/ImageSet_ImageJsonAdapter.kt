/*
 * Converts ImageSet.Image to and from a JSON object with url, width, height and scale fields. One
 * String adapter handles url and scale, and one Int adapter handles width and height. Reading
 * fills whichever known keys appear, leaves the rest null and skips unknown names. Writing emits
 * all four keys in a fixed order and passes nulls on to the field adapters.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ImageSet_ImageJsonAdapter(moshi: Moshi) : JsonAdapter<ImageSet.Image>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height", "scale")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")
    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null for width or
     * height comes back as null instead of failing the way a primitive int would.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

    override fun fromJson(reader: JsonReader): ImageSet.Image {
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        var scale: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // url
                    url = stringAdapter.fromJson(reader)
                }
                1 -> {
                    // width
                    width = integerAdapter.fromJson(reader)
                }
                2 -> {
                    // height
                    height = integerAdapter.fromJson(reader)
                }
                3 -> {
                    // scale
                    scale = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName followed by skipValue discards both the unknown key and its whole
                    // value, nested objects included, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ImageSet.Image(url, width, height, scale)
    }

    override fun toJson(writer: JsonWriter, value_: ImageSet.Image?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("scale")
        stringAdapter.toJson(writer, value_.scale)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ImageSet.Image").append(')')
        }
    }
}
