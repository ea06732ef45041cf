/*
 * Converts BWAsset to and from JSON with Moshi's streaming reader and writer. Reading stores each
 * known field in a nullable local. Once the object ends, it checks that all four fields were
 * present before building the asset. The per-type adapters are fetched from the Moshi instance
 * once, at construction, and reused for both reading and writing; height and width share one Int
 * adapter.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BWAssetJsonAdapter(moshi: Moshi) : JsonAdapter<BWAsset>() {
    /**
     * Each name's position in this list is the number selectName returns, so the when branches 0
     * to 3 depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("height", "width", "size", "source")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")
    private val sizeAdapter: JsonAdapter<BWAsset.Size> = moshi.adapter(BWAsset.Size::class.java, emptySet(), "size")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "source")

    override fun fromJson(reader: JsonReader): BWAsset {
        var heightInternal: Int? = null
        var widthInternal: Int? = null
        var sizeInternal: BWAsset.Size? = null
        var sourceInternal: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a present key fails here at once with unexpectedNull,
                // which is reported separately from a key that never appears.
                0 -> heightInternal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                        "height", reader)
                1 -> widthInternal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                        "width", reader)
                2 -> sizeInternal = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "size",
                    "size", reader)
                3 -> sourceInternal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "source",
                    "source", reader)

            }
        }
        reader.endObject()

        // Any field still null after the object closes was absent, and missingProperty reports it.
        // For example, {"height":10,"width":5,"size":"Md"} fails on source.
        val height: Int = heightInternal ?: throw Util.missingProperty("height", "height", reader)
        val width: Int = widthInternal ?: throw Util.missingProperty("width", "width", reader)
        val size: BWAsset.Size = sizeInternal ?: throw Util.missingProperty("size", "size", reader)
        val source: String = sourceInternal ?: throw Util.missingProperty("source", "source", reader)
        return BWAsset(height, width, size, source)
    }

    override fun toJson(writer: JsonWriter, value_: BWAsset?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in the fixed order height, width, size, source, whatever order they
        // were read in.
        writer.beginObject()
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("size")
        sizeAdapter.toJson(writer, value_.size)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    /**
     * The capacity of 29 is the exact length of GeneratedJsonAdapter(BWAsset): 21 characters for
     * the prefix, 7 for the name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("BWAsset").append(')')
    }
}
