/*
 * Converts a PreferencesBrands.Brand to and from a JSON object with four keys, passing each field
 * value to an adapter taken from the Moshi instance at construction. fromJson accepts the keys in
 * any order, matches each one against the options table by index, and builds a Brand from whatever
 * it found. toJson writes all four keys in a fixed order. brandName and brandId share one
 * nullable-string adapter.
 */
package com.raldeno.appservice.brand

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PreferencesBrands_BrandJsonAdapter(moshi: Moshi) : JsonAdapter<PreferencesBrands.Brand>() {
    /**
     * The indices 0 to 3 of these names must match the when branches in fromJson. Reordering the
     * strings without also reordering the branches would put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brandName", "brandId",
            "numberOfProducts", "items")

    private val brandNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "brandName")

    /**
     * Requested with the NullableInt qualifier, so Moshi returns the adapter registered for that
     * annotation rather than its plain Int adapter.
     */
    private val numberOfProductsAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(NullableInt()), "numberOfProducts")

    private val itemsAdapter: JsonAdapter<List<PreferencesBrands.Brand.Item>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PreferencesBrands.Brand.Item::class.java),
            emptySet(), "items")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PreferencesBrands.Brand"})"
    }

    override fun fromJson(reader: JsonReader): PreferencesBrands.Brand {
        var brandName: String? = null
        var brandId: String? = null
        var numberOfProducts: Int? = null
        var items: List<PreferencesBrands.Brand.Item>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> brandName = brandNameAdapter.fromJson(reader)
                // brandId is decoded with the same nullable-string adapter as brandName.
                1 -> brandId = brandNameAdapter.fromJson(reader)
                2 -> numberOfProducts = numberOfProductsAdapter.fromJson(reader)
                3 -> items = itemsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the input leaves its property null, and a repeated key keeps its last
        // value. For example, {"brandId":"7"} gives a Brand with only brandId set.
        return PreferencesBrands.Brand(
                brandName = brandName,
                brandId = brandId,
                numberOfProducts = numberOfProducts,
                items = items
                )
    }

    override fun toJson(writer: JsonWriter, value: PreferencesBrands.Brand?) {
        // A top-level null is rejected here instead of being written as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output key order is fixed, whatever order the input arrived in.
        writer.beginObject()
        writer.name("brandName")
        brandNameAdapter.toJson(writer, value.brandName)
        writer.name("brandId")
        brandNameAdapter.toJson(writer, value.brandId)
        writer.name("numberOfProducts")
        numberOfProductsAdapter.toJson(writer, value.numberOfProducts)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
