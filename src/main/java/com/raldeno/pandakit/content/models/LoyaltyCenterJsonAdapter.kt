/*
 * Converts LoyaltyCenter to and from a JSON object with six keys. fromJson walks the object once,
 * matching each name against options and handing the value to a per-type delegate adapter obtained
 * from the Moshi instance at construction. toJson writes the same six names in the same order. The
 * title and type fields share one string adapter, and icon and image share one image adapter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWLink
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LoyaltyCenterJsonAdapter(moshi: Moshi) : JsonAdapter<LoyaltyCenter>() {
    public override fun fromJson(reader: JsonReader): LoyaltyCenter {
        var items: List<LoyaltyCenter.Item>? = null
        var title: String? = null
        var type: String? = null
        var icon: LoyaltyCenter.Image? = null
        var image: LoyaltyCenter.Image? = null
        var cta: BWLink? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index is the key's position in options, so the when branches must follow that
            // list's order; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> items = itemsAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> type = stringAdapter.fromJson(reader)
                3 -> icon = imageAdapter.fromJson(reader)
                4 -> image = imageAdapter.fromJson(reader)
                5 -> cta = ctaAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys absent from the JSON stay null; no field is required.
        return LoyaltyCenter(items, title, type, icon, image, cta)
    }

    public override fun toJson(writer: JsonWriter, value_: LoyaltyCenter?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are written even when a value is null.
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("icon")
        imageAdapter.toJson(writer, value_.icon)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.name("cta")
        ctaAdapter.toJson(writer, value_.cta)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length: 21 for the prefix, 13 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LoyaltyCenter").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("items",
            "title",
            "type",
            "icon",
            "image",
            "cta")

    private val itemsAdapter: JsonAdapter<List<LoyaltyCenter.Item>?> =
            moshi.adapter<List<LoyaltyCenter.Item>?>(
            Types.newParameterizedType(List::class.java, LoyaltyCenter.Item::class.java), emptySet(),
            "items")

    /**
     * The last argument only labels errors, so this adapter also serves the type field.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "title")

    private val imageAdapter: JsonAdapter<LoyaltyCenter.Image?> = moshi.adapter<LoyaltyCenter.Image?>(LoyaltyCenter.Image::class.java, emptySet(), "icon")

    private val ctaAdapter: JsonAdapter<BWLink?> = moshi.adapter<BWLink?>(BWLink::class.java,
            emptySet(), "cta")
}
