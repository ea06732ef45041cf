/*
 * Converts a BrandRecommendation.Brand to and from a JSON object field by field, using adapters
 * fetched from the Moshi instance once at construction. fromJson matches keys through the options
 * index, collects values into nullable locals and builds the Brand after the object closes. toJson
 * writes all six keys in a fixed order. The product field travels under the JSON key "image" in
 * both directions.
 */
package com.raldeno.appservice.recommendation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrandRecommendation_BrandJsonAdapter(moshi: Moshi) : JsonAdapter<BrandRecommendation.Brand>() {
  /**
   * The order of these keys fixes the indices selectName returns in fromJson, so inserting or
   * reordering a name shifts every branch of the when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "numberOfProducts",
      "dateRange", "source", "image")

  /**
   * Shared by id and numberOfProducts, just as stringAdapter is shared by name, dateRange and
   * source.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val brandProductAdapter: JsonAdapter<BrandProduct> =
      moshi.adapter(BrandProduct::class.java, emptySet(), "product")

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("BrandRecommendation.Brand").append(')')
  }

  override fun fromJson(reader: JsonReader): BrandRecommendation.Brand {
    reader.beginObject()
    var brandId: Int? = null
    var name: String? = null
    var numberOfProducts: Int? = null
    var dateRange: String? = null
    var source: String? = null
    var product: BrandProduct? = null
    // A key absent from the JSON leaves its local null, and a repeated key overwrites the earlier
    // value, so {"id":1,"id":2} yields id 2.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> brandId = intAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> numberOfProducts = intAdapter.fromJson(reader)
        3 -> dateRange = stringAdapter.fromJson(reader)
        4 -> source = stringAdapter.fromJson(reader)
        // Index 5 is the "image" key, so that JSON value fills product.
        5 -> product = brandProductAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrandRecommendation.Brand(
      id = brandId,
      name = name,
      numberOfProducts = numberOfProducts,
      dateRange = dateRange,
      source = source,
      product = product
    )
  }

  override fun toJson(writer: JsonWriter, value_: BrandRecommendation.Brand?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("numberOfProducts")
    intAdapter.toJson(writer, value_.numberOfProducts)
    writer.name("dateRange")
    stringAdapter.toJson(writer, value_.dateRange)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("image")
    brandProductAdapter.toJson(writer, value_.product)
    writer.endObject()
  }
}
