/*
 * Converts RecommendationSets to and from JSON with Moshi. fromJson reads the four top-level keys
 * in any order. Integers go through one shared boxed-Int adapter, and the entries array goes
 * through a list adapter whose elements use whatever adapter the Moshi instance resolves for
 * Entry. Keys that are absent stay null, and toJson writes all four names back in a fixed order.
 */
package com.raldeno.appservice.recommendation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RecommendationSetsJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendationSets>() {

    /**
     * The index of each name must match the branch numbers in fromJson. For example, "totalPages"
     * selects branch 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "number",
        "totalItems",
        "totalPages",
        "entries"
    )

    /**
     * A boxed Integer type lets a field hold null. One adapter serves number, totalItems and
     * totalPages.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "number"
    )
    private val entriesAdapter: JsonAdapter<List<RecommendationSets.Entry>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            RecommendationSets.Entry::class.java
        ),
        emptySet(),
        "entries"
    )

    /**
     * When a key appears twice, the later value overwrites the earlier one. An unknown key gives
     * -1, and its name and value are both skipped so reading can continue.
     */
    override fun fromJson(reader: JsonReader): RecommendationSets {
        var number: Int? = null
        var totalItems: Int? = null
        var totalPages: Int? = null
        var entries: List<RecommendationSets.Entry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> number = integerAdapter.fromJson(reader)
                1 -> totalItems = integerAdapter.fromJson(reader)
                2 -> totalPages = integerAdapter.fromJson(reader)
                3 -> entries = entriesAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for the caller.
        reader.endObject()
        return RecommendationSets(
            number,
            totalItems,
            totalPages,
            entries
        )
    }

    /**
     * A null object is rejected outright, but null fields are passed on to the field adapters.
     * With the writer's default settings, a null field is dropped along with its name.
     */
    override fun toJson(writer: JsonWriter, value: RecommendationSets?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        integerAdapter.toJson(writer, value.number)
        writer.name("totalItems")
        integerAdapter.toJson(writer, value.totalItems)
        writer.name("totalPages")
        integerAdapter.toJson(writer, value.totalPages)
        writer.name("entries")
        entriesAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    /**
     * The capacity of 40 only presizes the builder.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("RecommendationSets")
        append(')')
    }
}
