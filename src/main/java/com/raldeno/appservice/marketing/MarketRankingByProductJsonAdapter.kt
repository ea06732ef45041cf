/*
 * Maps MarketRankingByProduct to and from a JSON object using Moshi. Field adapters are resolved
 * once, and one Int adapter serves all three counters. fromJson collects keys in any order into
 * nullable locals, skips unknown ones and builds the object after the closing brace. toJson writes
 * all six keys in declaration order, so output key order is fixed regardless of input order.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class MarketRankingByProductJsonAdapter(moshi: Moshi) : JsonAdapter<MarketRankingByProduct>() {
    /**
     * Indices 0 to 5 returned by selectName map to these names in order. A new field needs an
     * entry here and a matching branch at the same index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gender", "type", "number", "totalItems", "totalPages", "products")
    private val genderAdapter: JsonAdapter<GenderType?> = moshi.adapter(GenderType::class.java, emptySet(), "gender")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * The boxed Integer type (javaObjectType) lets the adapter carry null. A primitive int adapter
     * would reject a JSON null. The "number" label only names the lookup and does not limit its
     * use.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "number")
    private val productsAdapter: JsonAdapter<List<RankingProduct>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, RankingProduct::
            class.java), emptySet(), "products")

    override fun fromJson(reader: JsonReader): MarketRankingByProduct {
        reader.beginObject()

        // Any of these that never appears as a key stays null in the result.
        var gender: GenderType? = null
        var type: String? = null
        var number: Int? = null
        var totalItems: Int? = null
        var totalPages: Int? = null
        var products: List<RankingProduct>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> gender = this.genderAdapter.fromJson(reader)
                1 -> type = this.stringAdapter.fromJson(reader)
                // number, totalItems and totalPages share one adapter, since all three are
                // nullable Int.
                2 -> number = this.integerAdapter.fromJson(reader)
                3 -> totalItems = this.integerAdapter.fromJson(reader)
                4 -> totalPages = this.integerAdapter.fromJson(reader)
                // The products list is decoded element by element through the RankingProduct
                // adapter behind the parameterized List type.
                5 -> products = this.productsAdapter.fromJson(reader)
                -1 -> {
                    // For -1 (a name not in options), both the name and its value are consumed,
                    // keeping the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MarketRankingByProduct(
                gender = gender,
                type = type,
                number = number,
                totalItems = totalItems,
                totalPages = totalPages,
                products = products
        )
    }

    override fun toJson(writer: JsonWriter, value: MarketRankingByProduct?) {
        // Throws on a null top-level value rather than emitting JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        } else {
            writer.beginObject()
            writer.name("gender")
            this.genderAdapter.toJson(writer, value.gender)
            writer.name("type")
            this.stringAdapter.toJson(writer, value.type)
            writer.name("number")
            // The shared integer adapter writes each counter as a JSON number.
            this.integerAdapter.toJson(writer, value.number)
            writer.name("totalItems")
            this.integerAdapter.toJson(writer, value.totalItems)
            writer.name("totalPages")
            this.integerAdapter.toJson(writer, value.totalPages)
            writer.name("products")
            this.productsAdapter.toJson(writer, value.products)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 44 is the exact length of the result: 21 prefix characters, 22 for the class name and 1
        // closing parenthesis.
        return StringBuilder(44).append("GeneratedJsonAdapter(").append("MarketRankingByProduct")
                .append(')').toString()
    }
}
