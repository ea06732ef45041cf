/*
 * Converts LoyaltyCenter.Image to and from a JSON object whose single key, image, holds a list of
 * assets read and written through a list adapter from Moshi; other keys are skipped on read.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWAsset
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LoyaltyCenter_ImageJsonAdapter(moshi: Moshi) : JsonAdapter<LoyaltyCenter.Image>() {
    public override fun fromJson(reader: JsonReader): LoyaltyCenter.Image {
        var assets: List<BWAsset>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A second image key replaces the list read from the first.
                0 -> assets = assetsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key is missing, the list stays null.
        return LoyaltyCenter.Image(assets)
    }

    public override fun toJson(writer: JsonWriter, value_: LoyaltyCenter.Image?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        assetsAdapter.toJson(writer, value_.image)
        writer.endObject()
    }

    /**
     * Capacity 41 equals 21 prefix characters, 19 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LoyaltyCenter.Image").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("image")

    /**
     * The list type is built at runtime because the element type is erased.
     */
    private val assetsAdapter: JsonAdapter<List<BWAsset>?> =
            moshi.adapter<List<BWAsset>?>(
                    Types.newParameterizedType(List::class.java, BWAsset::class.java),
                    emptySet(),
                    "image")
}
