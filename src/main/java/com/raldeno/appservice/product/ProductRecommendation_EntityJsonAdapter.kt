/*
 * Converts ProductRecommendation.Entity to and from a JSON object with the keys sourceValue,
 * sourceName and sourceType. The two string fields share one String adapter, and the source type
 * uses its own adapter, both taken from the given Moshi instance. Reading matches each key by its
 * index in a prebuilt options table and stores values in nullable locals, so an absent key reaches
 * the constructor as null. Writing emits all three keys in a fixed order.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ProductRecommendation_EntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductRecommendation.Entity>() {
  /**
   * Indices follow this order (0 sourceValue, 1 sourceName, 2 sourceType) and must match the
   * branches in fromJson, or values land in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sourceValue", "sourceName",
      "sourceType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sourceValue")

  private val sourceTypeAdapter: JsonAdapter<ProductRecommendation.Entity.SourceType> =
      moshi.adapter(ProductRecommendation.Entity.SourceType::class.java, emptySet(), "sourceType")

  override fun fromJson(reader: JsonReader): ProductRecommendation.Entity {
    var sourceValue: String? = null
    var sourceName: String? = null
    var sourceType: ProductRecommendation.Entity.SourceType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name outside options, so an extra key such as "extra" never
      // fails the read.
      when (reader.selectName(options)) {
        0 -> sourceValue = stringAdapter.fromJson(reader)
        1 -> sourceName = stringAdapter.fromJson(reader)
        2 -> sourceType = sourceTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductRecommendation.Entity(
        sourceValue = sourceValue,
        sourceName = sourceName,
        sourceType = sourceType
    )
  }

  /**
   * A null entity throws, but null fields inside it are handed to the field adapters as they are.
   */
  override fun toJson(writer: JsonWriter, value_: ProductRecommendation.Entity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sourceValue")
    stringAdapter.toJson(writer, value_.sourceValue)
    writer.name("sourceName")
    stringAdapter.toJson(writer, value_.sourceName)
    writer.name("sourceType")
    sourceTypeAdapter.toJson(writer, value_.sourceType)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ProductRecommendation.Entity").append(')')
  }
}
