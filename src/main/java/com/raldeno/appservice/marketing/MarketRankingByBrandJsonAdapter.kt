/*
 * Converts MarketRankingByBrand to and from a JSON object with Moshi, using one adapter per field
 * that is looked up once, at construction. Reading matches each key against a fixed name table and
 * fills locals that start as null. The result is built once the object closes. Writing emits the
 * same four keys in a fixed order.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.brand.Brand
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class MarketRankingByBrandJsonAdapter(moshi: Moshi) : JsonAdapter<MarketRankingByBrand>() {
    /**
     * selectName returns the position in this table, so the order must match the when branches
     * below: gender 0, type 1, brand 2, products 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gender", "type", "brand", "products")
    private val genderAdapter: JsonAdapter<GenderType?> = moshi.adapter(GenderType::class.java, emptySet(), "gender")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    private val brandAdapter: JsonAdapter<Brand?> = moshi.adapter(Brand::class.java, emptySet(), "brand")
    /**
     * The parameterized List type hands each element to whatever adapter Moshi holds for
     * RankingProduct.
     */
    private val productsAdapter: JsonAdapter<List<RankingProduct>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, RankingProduct::
            class.java), emptySet(), "products")

    override fun fromJson(reader: JsonReader): MarketRankingByBrand {
        reader.beginObject()

        // A key missing from the input leaves its value null, which every constructor parameter
        // accepts.
        var gender: GenderType? = null
        var type: String? = null
        var brand: Brand? = null
        var products: List<RankingProduct>? = null

        while (reader.hasNext()) {
            // A repeated key is read again, and the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> gender = this.genderAdapter.fromJson(reader)
                1 -> type = this.stringAdapter.fromJson(reader)
                2 -> brand = this.brandAdapter.fromJson(reader)
                3 -> products = this.productsAdapter.fromJson(reader)
                -1 -> {
                    // A name outside the table yields -1. Its name and its whole value, however
                    // deeply nested, are skipped so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return MarketRankingByBrand(
                gender = gender,
                type = type,
                brand = brand,
                products = products
        )
    }

    override fun toJson(writer: JsonWriter, value: MarketRankingByBrand?) {
        // A null top-level value throws instead of writing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        } else {
            writer.beginObject()
            writer.name("gender")
            this.genderAdapter.toJson(writer, value.gender)
            writer.name("type")
            this.stringAdapter.toJson(writer, value.type)
            writer.name("brand")
            this.brandAdapter.toJson(writer, value.brand)
            writer.name("products")
            this.productsAdapter.toJson(writer, value.products)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 42 is the exact length: 21 characters of prefix, 20 of the class name and 1 closing
        // parenthesis.
        return StringBuilder(42).append("GeneratedJsonAdapter(").append("MarketRankingByBrand").append(')')
                .toString()
    }
}
