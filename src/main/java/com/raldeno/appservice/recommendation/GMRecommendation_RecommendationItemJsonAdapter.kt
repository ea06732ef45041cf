/*
 * Converts a GMRecommendation.RecommendationItem to and from a JSON object with an id string and a
 * products array of ProductSummary. Both delegate adapters are looked up from Moshi once, at
 * construction, and reused on every call. Reading leaves absent keys null and skips unrecognized
 * ones before calling the constructor. Writing names id and then products.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.recommendation.GMRecommendation.RecommendationItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GMRecommendation_RecommendationItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecommendationItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "products")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * The type token matches the non-null list in ProductEntry.
   */
  private val nullableListOfNullableProductSummaryAdapter: JsonAdapter<List<ProductSummary>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductSummary::class.java),
      emptySet(), "products")

  override fun fromJson(reader: JsonReader): RecommendationItem {
    var id: String? = null
    // Stays null if the products key never appears in the object.
    var products: List<ProductSummary>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> products = nullableListOfNullableProductSummaryAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RecommendationItem(
        id = id,
        products = products
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecommendationItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("products")
    // Whether a null products list is written as JSON null or dropped depends on the writer's
    // serializeNulls setting.
    nullableListOfNullableProductSummaryAdapter.toJson(writer, value_.products)
    writer.endObject()
  }

  /**
   * 57 = 21 for the prefix, 35 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("GMRecommendation.RecommendationItem").append(')') }
}
