/*
 * Reads and writes ShoppingRebateCommon as a JSON object holding categoryID and displayOptions.
 * Unknown keys are skipped on read, and missing ones stay null. The derived type property is never
 * written. It survives a round trip only because it is computed again from the "type" entry inside
 * displayOptions each time the object is built.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ShoppingRebateCommonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShoppingRebateCommon>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categoryID", "displayOptions")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "categoryID")

    /**
     * Map values get no further typing, so nested objects, arrays and numbers come back as generic
     * JSON values that ShoppingRebateCommon must cast, as it does for its "type" string.
     */
    private val displayOptionsAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(), "displayOptions")

    /**
     * Capacity 42 is 21 for the prefix, 20 for the class name and 1 for ')'.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ShoppingRebateCommon").append(')')
    }

    public override fun fromJson(reader: JsonReader): ShoppingRebateCommon {
        var categoryID: String? = null
        var displayOptions: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> categoryID = stringAdapter.fromJson(reader)
                1 -> displayOptions = displayOptionsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Building the object runs its type initializer: a "type" string equal to some Type value,
        // ignoring case, sets type, and any other value leaves it null.
        return ShoppingRebateCommon(
            categoryID = categoryID,
            displayOptions = displayOptions
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ShoppingRebateCommon?) {
        // A null value is refused instead of written as JSON null, so callers that need nulls must
        // wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryID")
        stringAdapter.toJson(writer, value_.categoryID)
        writer.name("displayOptions")
        displayOptionsAdapter.toJson(writer, value_.displayOptions)
        writer.endObject()
    }
}
