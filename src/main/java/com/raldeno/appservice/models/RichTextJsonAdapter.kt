/*
 * Reads and writes RichText objects field by field through a JsonReader and JsonWriter. Names are
 * matched by their index in options, and each value goes to a sub-adapter taken from the Moshi
 * instance at construction. The list adapter resolves back to a RichText adapter, so nested blocks
 * and items are parsed recursively. No field is required: keys absent from the JSON leave that
 * property null.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RichTextJsonAdapter(moshi: Moshi) : JsonAdapter<RichText>() {
    /**
     * Index order here must match the when branches in fromJson; for example, "blocks" is index 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "name",
            "value",
            "blocks",
            "items",
            "displayOptions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * Shared by blocks and items, since both are lists of RichText.
     */
    private val blocksAdapter: JsonAdapter<List<RichText>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            RichText::class.java), emptySet(), "blocks")

    private val displayOptionsAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, Any::class.java), emptySet(), "displayOptions")

    override fun fromJson(reader: JsonReader): RichText {
        var type: String? = null
        var name: String? = null
        var value: String? = null
        var blocks: List<RichText>? = null
        var items: List<RichText>? = null
        var displayOptions: Map<String, Any>? = null

        reader.beginObject()
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName returns the matched index, or -1 for a name not in options.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> value = stringAdapter.fromJson(reader)
                3 -> blocks = blocksAdapter.fromJson(reader)
                4 -> items = blocksAdapter.fromJson(reader)
                // Values are read through an adapter for Any, so nested objects and numbers arrive
                // as Moshi's generic maps, lists and doubles.
                5 -> displayOptions = displayOptionsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RichText(
                type = type,
                name = name,
                value = value,
                blocks = blocks,
                items = items,
                displayOptions = displayOptions
        )
    }

    /**
     * Every one of the six names is written in a fixed order, with null properties passed through
     * to the sub-adapters.
     */
    override fun toJson(writer: JsonWriter, value_: RichText?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("blocks")
        blocksAdapter.toJson(writer, value_.blocks)
        writer.name("items")
        blocksAdapter.toJson(writer, value_.items)
        writer.name("displayOptions")
        displayOptionsAdapter.toJson(writer, value_.displayOptions)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns the label GeneratedJsonAdapter(RichText); the 30 is only the builder's starting
        // capacity.
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("RichText").append(')').toString()
    }
}
