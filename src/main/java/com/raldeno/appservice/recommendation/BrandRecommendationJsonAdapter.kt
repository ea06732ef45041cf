/*
 * Converts BrandRecommendation to and from a JSON object of four integer counters plus the
 * entities and entries lists, using adapters fetched from Moshi once, at construction. fromJson
 * opens the object and matches each key by its index in the options table. It stores each decoded
 * value in a local that starts as null, skips unknown keys, and builds the result after endObject.
 * A repeated key overwrites the earlier value. toJson writes all six keys in a fixed order and
 * throws on a null value, so callers that need JSON null must wrap the adapter with nullSafe().
 */
package com.raldeno.appservice.recommendation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BrandRecommendationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrandRecommendation>() {
    /**
     * Index order matters: 0 to 3 are the counters, 4 is entities and 5 is entries, matching the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("number", "totalItems",
            "totalPages", "totalNumberOfProducts", "entities", "entries")

    /**
     * A single adapter is shared by number, totalItems, totalPages and totalNumberOfProducts, even
     * though it was requested under the name number only.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "number")

    private val entityListAdapter: JsonAdapter<List<BrandRecommendation.Entity>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            BrandRecommendation.Entity::class.java), emptySet(), "entities")

    private val brandListAdapter: JsonAdapter<List<BrandRecommendation.Brand>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            BrandRecommendation.Brand::class.java), emptySet(), "entries")

    override fun fromJson(reader: JsonReader): BrandRecommendation {
        var number: Int? = null
        var totalItems: Int? = null
        var totalPages: Int? = null
        var totalNumberOfProducts: Int? = null
        var entities: List<BrandRecommendation.Entity>? = null
        var entries: List<BrandRecommendation.Brand>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, the key totalPages yields 2 and sets totalPages, while a key that is
            // not in options yields -1.
            when (reader.selectName(options)) {
                0 -> number = integerAdapter.fromJson(reader)
                1 -> totalItems = integerAdapter.fromJson(reader)
                2 -> totalPages = integerAdapter.fromJson(reader)
                3 -> totalNumberOfProducts = integerAdapter.fromJson(reader)
                4 -> entities = entityListAdapter.fromJson(reader)
                5 -> entries = brandListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BrandRecommendation(
            number = number,
            totalItems = totalItems,
            totalPages = totalPages,
            totalNumberOfProducts = totalNumberOfProducts,
            entities = entities,
            entries = entries
        )
    }

    override fun toJson(writer: JsonWriter, value: BrandRecommendation?) {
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
        writer.name("totalNumberOfProducts")
        integerAdapter.toJson(writer, value.totalNumberOfProducts)
        writer.name("entities")
        entityListAdapter.toJson(writer, value.entities)
        writer.name("entries")
        brandListAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    /**
     * The capacity of 41 is the length of GeneratedJsonAdapter(BrandRecommendation): 21 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("BrandRecommendation").append(')')
    }
}
