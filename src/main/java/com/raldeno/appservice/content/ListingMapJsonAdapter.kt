/*
 * Converts ListingMap to and from a JSON object by hand. It matches keys through a prebuilt
 * options table, and all four members share one nullable string adapter. Reading and writing are
 * independent, and neither keeps state between calls.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ListingMapJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListingMap>() {
    /**
     * The order of these keys fixes the indexes that selectName returns, and the when cases in
     * fromJson rely on that order, so reordering these names would swap members.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("CategoryId",
            "DesignerId", "BoutiqueId", "SetId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "categoryId")

    public override fun fromJson(reader: JsonReader): ListingMap {
        var categoryId: String? = null
        var designerId: String? = null
        var boutiqueId: String? = null
        var setId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Every key is optional: an absent key leaves its member null, and a key given twice
            // keeps the last value read.
            when (reader.selectName(options)) {
                0 -> categoryId = stringAdapter.fromJson(reader)
                1 -> designerId = stringAdapter.fromJson(reader)
                2 -> boutiqueId = stringAdapter.fromJson(reader)
                3 -> setId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ListingMap(
            categoryId = categoryId,
            designerId = designerId,
            boutiqueId = boutiqueId,
            setId = setId
        )
    }

    /**
     * Every member is written even when null; whether those null entries appear in the output
     * depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value: ListingMap?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("CategoryId")
        stringAdapter.toJson(writer, value.categoryId)

        writer.name("DesignerId")
        stringAdapter.toJson(writer, value.designerId)

        writer.name("BoutiqueId")
        stringAdapter.toJson(writer, value.boutiqueId)

        writer.name("SetId")
        stringAdapter.toJson(writer, value.setId)

        writer.endObject()
    }

    public override fun toString(): String {
        // Capacity 32 is the exact length of the result: 21 characters for the prefix with its
        // parenthesis, 10 for the class name and 1 for the closing parenthesis.
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("ListingMap").append(')')
        }
    }
}
