/*
 * Converts a GMRecommendation.ProductEntry to and from a JSON object with the keys strategy,
 * products, ranking and title. Each value goes through a delegate adapter that is looked up from
 * Moshi once, when this adapter is built. Reading stores each known key in a local, skips any
 * other key and builds the entry after the object closes, so absent keys stay null. Writing names
 * all four keys in one fixed order.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.recommendation.GMRecommendation.ProductEntry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GMRecommendation_ProductEntryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductEntry>() {
  /**
   * Indexes 0 to 3 here are the branch numbers used in fromJson, so reordering these names means
   * renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("strategy",
      "products", "ranking", "title")

  /**
   * Both strategy and title use this adapter; the "strategy" argument names the field in Moshi
   * error messages and is not a JSON key.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "strategy")

  private val nullableListOfProductSummaryAdapter: JsonAdapter<List<ProductSummary>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductSummary::class.java),
      emptySet(), "products")

  private val nullableProductEntry_Ranking: JsonAdapter<ProductEntry.Ranking?> =
      moshi.adapter(ProductEntry.Ranking::class.java, emptySet(), "ranking")

  override fun fromJson(reader: JsonReader): ProductEntry {
    var strategy: String? = null
    var products: List<ProductSummary>? = null
    var ranking: ProductEntry.Ranking? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier local, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> strategy = nullableStringAdapter.fromJson(reader)
        1 -> products = nullableListOfProductSummaryAdapter.fromJson(reader)
        2 -> ranking = nullableProductEntry_Ranking.fromJson(reader)
        3 -> title = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductEntry(
        strategy = strategy,
        products = products,
        ranking = ranking,
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("strategy")
    nullableStringAdapter.toJson(writer, value_.strategy)
    writer.name("products")
    nullableListOfProductSummaryAdapter.toJson(writer, value_.products)
    writer.name("ranking")
    nullableProductEntry_Ranking.toJson(writer, value_.ranking)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  /**
   * The capacity 51 is the exact length: 21 for the prefix, 29 for the type name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("GMRecommendation.ProductEntry").append(')') }
}
