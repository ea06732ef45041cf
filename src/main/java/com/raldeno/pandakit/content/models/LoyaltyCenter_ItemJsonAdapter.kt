/*
 * Converts LoyaltyCenter.Item to and from a JSON object with tag, promotionID, description and
 * displayOptions. The three text fields share one string adapter, while displayOptions goes
 * through a map adapter whose values may be any JSON. Reading skips unknown keys and leaves
 * missing ones null. Writing emits all four names and never the tier, which the Item constructor
 * recomputes from displayOptions each time an instance is built.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LoyaltyCenter_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<LoyaltyCenter.Item>() {
    public override fun fromJson(reader: JsonReader): LoyaltyCenter.Item {
        var tag: String? = null
        var promotionID: String? = null
        var description: String? = null
        var displayOptions: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch indices follow the order of names in options; a repeated key keeps the last
            // value.
            when (reader.selectName(options)) {
                0 -> tag = stringAdapter.fromJson(reader)

                1 -> promotionID = stringAdapter.fromJson(reader)

                2 -> description = stringAdapter.fromJson(reader)

                3 -> displayOptions = displayOptionsAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoyaltyCenter.Item(tag, promotionID, description, displayOptions)
    }

    public override fun toJson(writer: JsonWriter, value_: LoyaltyCenter.Item?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("promotionID")
        stringAdapter.toJson(writer, value_.promotionID)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("displayOptions")
        displayOptionsAdapter.toJson(writer, value_.displayOptions)
        writer.endObject()
    }

    /**
     * Capacity 40 covers the 21-character prefix, the 18-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("LoyaltyCenter.Item").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("tag",
            "promotionID",
            "description",
            "displayOptions")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "tag")

    /**
     * MutableMap here yields a Map<String, Object> type, so nested values come back as Moshi's
     * generic maps, lists, strings, numbers and booleans.
     */
    private val displayOptionsAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter<Map<String,
            Any>?>(Types.newParameterizedType(MutableMap::class.java, String::class.java,
                    Any::class.java), emptySet(), "displayOptions")
}
