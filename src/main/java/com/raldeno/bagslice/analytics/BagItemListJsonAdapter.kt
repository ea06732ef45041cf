/*
 * Converts BagItemList to and from JSON with Moshi. fromJson makes a single pass over the object's
 * keys and matches each one by index against options. It hands each value to the adapter for that
 * field's type, and keys that are missing stay null. toJson always writes both keys in a fixed
 * order.
 */
package com.raldeno.bagslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BagItemListJsonAdapter(moshi: Moshi) : JsonAdapter<BagItemList>() {
    /**
     * selectName returns the index in this list, so the order must stay in step with the when
     * branches below: 0 is name and 1 is products.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "products")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val productsAdapter: JsonAdapter<List<Any>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    Any::class.java), emptySet(), "products")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("BagItemList").append(')')
    }

    override fun fromJson(reader: JsonReader): BagItemList {
        var name: String? = null
        var products: List<Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> products = productsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BagItemList(
                name = name,
                products = products
        )
    }

    override fun toJson(writer: JsonWriter, value: BagItemList?) {
        if (value == null) {
            // A null top-level value is rejected instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("products")
        productsAdapter.toJson(writer, value.products)
        writer.endObject()
    }
}
