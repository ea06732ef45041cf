/*
 * Converts a promotion item between a JSON object and ProductSummary.PromotionItem, reading and
 * writing "id" and "displayName" as nullable strings through one shared string adapter. fromJson
 * walks the object key by key, so input key order does not matter, while toJson always emits the
 * two keys in a fixed order.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductSummary_PromotionItemJsonAdapter(moshi: Moshi) : JsonAdapter<ProductSummary.PromotionItem>() {
  /**
   * Positions here are the indexes selectName returns, so the when branches below depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun fromJson(reader: JsonReader): ProductSummary.PromotionItem {
    var promotionId: String? = null
    var displayName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and an absent key leaves the property null.
        0 -> promotionId = stringAdapter.fromJson(reader)
        1 -> displayName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductSummary.PromotionItem(
        id = promotionId,
        displayName = displayName
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductSummary.PromotionItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ProductSummary.PromotionItem").append(')') }
}
