/*
 * Converts Image to and from a JSON object keyed order, size and url. order goes through the Int
 * adapter Moshi resolves for the NullableInt qualifier, while size and url share one String
 * adapter. Reading skips unknown keys and leaves absent ones null, and writing emits the three
 * keys in that order.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class `ImageJsonAdapter`(moshi: Moshi) : JsonAdapter<Image>() {
    private val options: JsonReader.Options = JsonReader.Options.of("order", "size", "url")

    private val orderAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, setOf(NullableInt()), "order")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "size")

    /**
     * 27 is the exact result length: 21 for the prefix, 5 for Image and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(")
        append("Image")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Image {
        var order: Int? = null
        var size: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> order = orderAdapter.fromJson(reader)
                1 -> size = stringAdapter.fromJson(reader)
                2 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return Image(
            order = order,
            size = size,
            url = url
        )
    }

    /**
     * A null Image is rejected rather than written as JSON null; wrapping this adapter with
     * nullSafe() allows it.
     */
    override fun toJson(writer: JsonWriter, value_: Image?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order")
        orderAdapter.toJson(writer, value_.order)
        writer.name("size")
        stringAdapter.toJson(writer, value_.size)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
