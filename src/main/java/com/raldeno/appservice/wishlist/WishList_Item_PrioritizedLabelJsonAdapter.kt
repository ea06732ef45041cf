/*
 * Converts WishList.Item.PrioritizedLabel to and from a JSON object with the keys id, priority and
 * name, reading and writing all three through one String adapter. fromJson accepts the keys in any
 * order and skips unknown keys. A repeated key overwrites the earlier value, and null is passed
 * for any key that never appears. toJson writes the three keys in a fixed order.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WishList_Item_PrioritizedLabelJsonAdapter(moshi: Moshi) : JsonAdapter<WishList.Item.PrioritizedLabel>() {
    /**
     * selectName returns a key's index in this list, which the numbered branches in fromJson rely
     * on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "priority", "name")
    /**
     * This single adapter serves id, priority and name alike, despite the field name passed to the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "id")

    override fun fromJson(reader: JsonReader): WishList.Item.PrioritizedLabel {
        var id: String? = null
        var priority: String? = null
        var name: String? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> priority = stringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return WishList.Item.PrioritizedLabel(id, priority, name)
    }

    override fun toJson(writer: JsonWriter, value: WishList.Item.PrioritizedLabel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("priority")
        stringAdapter.toJson(writer, value.priority)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WishList.Item.PrioritizedLabel)"
    }
}
