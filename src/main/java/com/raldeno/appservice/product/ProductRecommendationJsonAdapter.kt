/*
 * Reads and writes ProductRecommendation JSON through Moshi with two list adapters built from the
 * constructor's Moshi instance. fromJson matches "products" and "entities" by index, skips any
 * other key, and builds the object once the closing brace is read. toJson writes both keys in the
 * same order. Neither property is required.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductRecommendationJsonAdapter(moshi: Moshi) : JsonAdapter<ProductRecommendation>() {
    /**
     * Index 0 is "products" and index 1 is "entities". These indices must match the numbered
     * branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("products",
        "entities")

    val productsAdapter: JsonAdapter<List<ProductSummary>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ProductSummary::class.java), emptySet(), "products")

    val entitiesAdapter: JsonAdapter<List<ProductRecommendation.Entity>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ProductRecommendation.Entity::class.java), emptySet(), "entities")

    override fun fromJson(reader: JsonReader): ProductRecommendation {
        var products: List<ProductSummary>? = null
        var entities: List<ProductRecommendation.Entity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown name and its whole value are both consumed, so the loop resumes
                    // at the next name.
                    reader.skipValue()
                }
                0 -> {
                    products = productsAdapter.fromJson(reader)
                }
                1 -> {
                    entities = entitiesAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // A key that is absent leaves its property null. For example, {"entities":[]} gives null
        // products and an empty entities list. A repeated key keeps its last value.
        return ProductRecommendation(products = products,
            entities = entities)
    }

    override fun toJson(writer: JsonWriter, value_: ProductRecommendation?) {
        // A null value is rejected before the object is opened, so nothing partial is written.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("products")
        productsAdapter.toJson(writer, value_.products)
        writer.name("entities")
        entitiesAdapter.toJson(writer, value_.entities)
        writer.endObject()
    }

    /**
     * The capacity of 43 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 21 for "ProductRecommendation" and 1 for ")".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ProductRecommendation").append(')')
    }
}
