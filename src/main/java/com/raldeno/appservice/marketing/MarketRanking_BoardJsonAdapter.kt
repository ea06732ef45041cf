/*
 * Converts MarketRanking.Board objects to and from JSON with Moshi. fromJson matches each key
 * against options, passes the value to the String adapter or the RankingProduct adapter, and skips
 * any key it does not know. It then builds a Board from whatever was found, with null for every
 * absent key. toJson writes the six keys in a fixed order under the same names it reads, including
 * "deeplink" for the deepLink property.
 */
package com.raldeno.appservice.marketing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MarketRanking_BoardJsonAdapter(moshi: Moshi) : JsonAdapter<MarketRanking.Board>() {
    /**
     * Each name's position here is the index checked in fromJson, so reordering this list without
     * reordering the branches would send values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "productId",
            "title",
            "description",
            "type",
            "deeplink",
            "product"
    )

    /**
     * The same String adapter reads and writes productId, title, description, type and deepLink.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "productId")

    private val productAdapter: JsonAdapter<RankingProduct> = moshi.adapter(RankingProduct::class.java,
            emptySet(), "product")

    override fun fromJson(reader: JsonReader): MarketRanking.Board {
        reader.beginObject()
        var productId: String? = null
        var title: String? = null
        var description: String? = null
        var type: String? = null
        var deepLink: String? = null
        var product: RankingProduct? = null
        while (reader.hasNext()) {
            // Nothing here rejects a missing or null key, so {"title":"A"} yields a Board with
            // only title set and every other property null.
            when (reader.selectName(options)) {
                0 -> productId = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> type = stringAdapter.fromJson(reader)
                4 -> deepLink = stringAdapter.fromJson(reader)
                5 -> product = productAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MarketRanking.Board(productId, title, description, type, deepLink, product)
    }

    override fun toJson(writer: JsonWriter, value: MarketRanking.Board?) {
        // A null Board is refused instead of being written as JSON null. The message points
        // callers to nullSafe() when they need that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("deeplink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(")
        sb.append("MarketRanking.Board")
        sb.append(')')
        return sb.toString()
    }
}
