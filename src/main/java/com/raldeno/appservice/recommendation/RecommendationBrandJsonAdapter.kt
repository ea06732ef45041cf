/*
 * Converts a RecommendationBrand to and from a JSON object through three delegate adapters from
 * Moshi: one for strings, one NullableInt-qualified integer adapter and one for lists of
 * BrandProduct. Reading walks the object once, matching keys against a prebuilt options table. It
 * stores each value in a local and skips unknown keys before calling the constructor. Writing
 * emits the six keys in declaration order.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RecommendationBrandJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecommendationBrand>() {
  private val options: JsonReader.Options = JsonReader.Options.of("brandId",
      "brandName", "numberOfProducts", "dateRange", "source", "images")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "brandId")

  /**
   * javaObjectType gives the boxed Integer, so null can be represented. Passing the NullableInt
   * qualifier makes Moshi pick the adapter registered for that annotation instead of the plain Int
   * one.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(NullableInt()), "numberOfProducts")

  private val nullableListOfBrandProductAdapter: JsonAdapter<List<BrandProduct>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BrandProduct::class.java),
      emptySet(), "products")

  override fun fromJson(reader: JsonReader): RecommendationBrand {
    var brandId: String? = null
    var brandName: String? = null
    var numberOfProducts: Int? = null
    var dateRange: String? = null
    var source: String? = null
    var products: List<BrandProduct>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> brandId = nullableStringAdapter.fromJson(reader)
        1 -> brandName = nullableStringAdapter.fromJson(reader)
        // Turning the JSON value into an Int? is left entirely to the qualified adapter.
        2 -> numberOfProducts = nullableIntAdapter.fromJson(reader)
        3 -> dateRange = nullableStringAdapter.fromJson(reader)
        4 -> source = nullableStringAdapter.fromJson(reader)
        5 -> products = nullableListOfBrandProductAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RecommendationBrand(
        brandId = brandId,
        brandName = brandName,
        numberOfProducts = numberOfProducts,
        dateRange = dateRange,
        source = source,
        products = products
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecommendationBrand?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brandId")
    nullableStringAdapter.toJson(writer, value_.brandId)
    writer.name("brandName")
    nullableStringAdapter.toJson(writer, value_.brandName)
    writer.name("numberOfProducts")
    nullableIntAdapter.toJson(writer, value_.numberOfProducts)
    writer.name("dateRange")
    nullableStringAdapter.toJson(writer, value_.dateRange)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    // This key must stay "images" so that written output reads back through the options table in
    // fromJson.
    writer.name("images")
    nullableListOfBrandProductAdapter.toJson(writer, value_.products)
    writer.endObject()
  }

  /**
   * 41 = 21 prefix characters + 19 for RecommendationBrand + 1 parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RecommendationBrand").append(')') }
}
