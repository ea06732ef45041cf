/*
 * Converts one RecommendationSets.Entry to and from JSON with Moshi. fromJson walks the object's
 * keys in any order and matches each against a fixed options table. The four text fields are
 * decoded by a single String adapter, and products by a list adapter that delegates each element
 * to the adapter Moshi resolves for ProductSummary. Keys that are absent stay null. toJson writes
 * the five names in a fixed order.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appservice.product.ProductSummary
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RecommendationSets_EntryJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecommendationSets.Entry>() {

    /**
     * The position of each name is the branch number in fromJson. For example, "source" maps to 3
     * and "products" maps to 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "key",
        "source",
        "products"
    )

    /**
     * Reused for id, name, key and source because they share the type String?.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )
    /**
     * The parameterized List<ProductSummary> type lets Moshi look up the element adapter once,
     * when this adapter is constructed.
     */
    private val productsAdapter: JsonAdapter<List<ProductSummary>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ProductSummary::class.java
        ),
        emptySet(),
        "products"
    )

    /**
     * Each key is matched without building a String for the name. A repeated key keeps its last
     * value. An unmatched key returns -1, which skips both its name and its value so the loop
     * stays in step.
     */
    override fun fromJson(reader: JsonReader): RecommendationSets.Entry {
        var id: String? = null
        var name: String? = null
        var key: String? = null
        var source: String? = null
        var products: List<ProductSummary>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> key = stringAdapter.fromJson(reader)
                3 -> source = stringAdapter.fromJson(reader)
                4 -> products = productsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must run after the loop so the closing brace is consumed before the Entry is built.
        reader.endObject()
        return RecommendationSets.Entry(
            id,
            name,
            key,
            source,
            products
        )
    }

    /**
     * Throws on a null Entry instead of writing a JSON null. Null fields inside the Entry are
     * handed to the field adapters, and by default the writer drops them together with their
     * names.
     */
    override fun toJson(writer: JsonWriter, value: RecommendationSets.Entry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("products")
        productsAdapter.toJson(writer, value.products)
        writer.endObject()
    }

    /**
     * The capacity of 46 only presizes the builder for the label it returns.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
        append("RecommendationSets.Entry")
        append(')')
    }
}
