/*
 * Converts a BrandRecommendation.Entity to and from a JSON object using adapters fetched from the
 * Moshi instance at construction. fromJson walks the keys, stores each recognised value in a
 * nullable local by its options index and builds the Entity once the object ends. toJson always
 * emits the four keys in the same order. The products list is carried under the JSON key
 * "imageGroups" both when reading and when writing.
 */
package com.raldeno.appservice.recommendation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BrandRecommendation_EntityJsonAdapter(moshi: Moshi) : JsonAdapter<BrandRecommendation.Entity>() {
  /**
   * The when in fromJson depends on this order; index 3, imageGroups, fills products.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sourceType", "sourceValue",
      "sourceName", "imageGroups")

  /**
   * SourceType values are decoded by whatever adapter this Moshi instance supplies for that enum.
   */
  private val sourceTypeAdapter: JsonAdapter<BrandRecommendation.Entity.SourceType> =
      moshi.adapter(BrandRecommendation.Entity.SourceType::class.java, emptySet(), "sourceType")

  /**
   * Shared by sourceValue and sourceName.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sourceValue")

  private val listOfBrandProductAdapter: JsonAdapter<List<BrandProduct>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BrandProduct::class.java),
          emptySet(), "products")

  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("BrandRecommendation.Entity").append(')')
  }

  override fun fromJson(reader: JsonReader): BrandRecommendation.Entity {
    reader.beginObject()
    var sourceType: BrandRecommendation.Entity.SourceType? = null
    var sourceValue: String? = null
    var sourceName: String? = null
    var products: List<BrandProduct>? = null
    // Keys outside options are skipped, and any key that never appears leaves its property null,
    // so {} gives an Entity with all four properties null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sourceType = sourceTypeAdapter.fromJson(reader)
        1 -> sourceValue = stringAdapter.fromJson(reader)
        2 -> sourceName = stringAdapter.fromJson(reader)
        3 -> products = listOfBrandProductAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrandRecommendation.Entity(
      sourceType = sourceType,
      sourceValue = sourceValue,
      sourceName = sourceName,
      products = products
    )
  }

  override fun toJson(writer: JsonWriter, value_: BrandRecommendation.Entity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sourceType")
    sourceTypeAdapter.toJson(writer, value_.sourceType)
    writer.name("sourceValue")
    stringAdapter.toJson(writer, value_.sourceValue)
    writer.name("sourceName")
    stringAdapter.toJson(writer, value_.sourceName)
    writer.name("imageGroups")
    // Written under imageGroups to match the read side, so a round trip keeps the products list.
    listOfBrandProductAdapter.toJson(writer, value_.products)
    writer.endObject()
  }
}
