/*
 * Reads and writes BWImage as a JSON object whose only recognised key, assets, holds a list of
 * BWAsset values. The list itself is parsed by the adapter Moshi returns for List<BWAsset>; this
 * class only routes the key and skips any other. A missing or null assets key yields a BWImage
 * with null assets rather than an error.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BWImageJsonAdapter(moshi: Moshi) : JsonAdapter<BWImage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("assets")

    private val assetsAdapter: JsonAdapter<List<BWAsset>> =
        moshi.adapter(Types.newParameterizedType(
            MutableList::class.java,
            BWAsset::class.java
        ), emptySet(), "assets")

    override fun toString(): String = "GeneratedJsonAdapter(" + "BWImage" + ")"

    override fun fromJson(reader: JsonReader): BWImage {
        var assets: List<BWAsset>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> assets = assetsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the unknown key, and skipValue drops
                    // its whole value, including nested arrays or objects.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BWImage(
            assets = assets
        )
    }

    override fun toJson(writer: JsonWriter, value: BWImage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assets")
        assetsAdapter.toJson(writer, value.assets)
        writer.endObject()
    }
}
