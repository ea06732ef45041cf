/*
 * Converts ImageGroup to and from a JSON object with the keys images, productSize and tag. The
 * image list goes through the Moshi adapter for List<Image>, and both text fields go through one
 * String adapter. Reading collects each known key into a local, skips unknown keys, and builds the
 * ImageGroup once the object closes. Writing emits all three keys in fixed order.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class `ImageGroupJsonAdapter`(moshi: Moshi) : JsonAdapter<ImageGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("images", "productSize", "tag")

    private val imagesAdapter: JsonAdapter<List<Image>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(), "images")

    private val productSizeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "productSize")

    /**
     * Capacity 32 is the exact length of the result: 21 characters of prefix, 10 for ImageGroup
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(")
        append("ImageGroup")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ImageGroup {
        var images: List<Image>? = null
        var productSize: String? = null
        var tag: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key. A repeated key
            // overwrites the earlier value, and a missing key leaves its field null.
            when (reader.selectName(options)) {
                0 -> images = imagesAdapter.fromJson(reader)
                1 -> productSize = productSizeAdapter.fromJson(reader)
                // tag is read with the same String adapter as productSize.
                2 -> tag = productSizeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ImageGroup(
                images = images,
                productSize = productSize,
                tag = tag
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImageGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("productSize")
        productSizeAdapter.toJson(writer, value_.productSize)
        writer.name("tag")
        productSizeAdapter.toJson(writer, value_.tag)
        writer.endObject()
    }
}
