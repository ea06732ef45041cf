/*
 * Converts BagLineItemDetail to and from a JSON object. fromJson matches each key against options
 * by index, reads the value with the shared string, double or integer adapter, skips unknown keys,
 * and builds the object once the closing brace is reached. toJson writes all ten keys in a fixed
 * order. The spellings storeID, pricedecrease and sizeID must stay the same in options, in the
 * writer calls and in the data class annotations, or round trips silently lose those fields.
 */
package com.raldeno.bagslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BagLineItemDetailJsonAdapter(moshi: Moshi) : JsonAdapter<BagLineItemDetail>() {
  /**
   * Index order here must match the when branches in fromJson: productId is 0, storeID is 1,
   * itemQuantity is 7, and so on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "storeID",
      "itemFullPrice", "itemSalePrice", "pricedecrease", "designerName", "sizeID", "itemQuantity",
      "tagList", "shippingFromCountry")

  /**
   * One string adapter serves all six String fields; the trailing name only labels the adapter.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  /**
   * Shared by the three price fields: full price, sale price and price decrease.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "itemFullPrice")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "itemQuantity")

  override fun fromJson(reader: JsonReader): BagLineItemDetail {
    reader.beginObject()
    // Each local starts null, so a key absent from the input stays null in the result, and a
    // repeated key keeps its last value.
    var productId: String? = null
    var storeId: String? = null
    var itemFullPrice: Double? = null
    var itemSalePrice: Double? = null
    var priceDecrease: Double? = null
    var designerName: String? = null
    var sizeId: String? = null
    var itemQuantity: Int? = null
    var tagList: String? = null
    var shippingFromCountry: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = stringAdapter.fromJson(reader)
        1 -> storeId = stringAdapter.fromJson(reader)
        2 -> itemFullPrice = doubleAdapter.fromJson(reader)
        3 -> itemSalePrice = doubleAdapter.fromJson(reader)
        4 -> priceDecrease = doubleAdapter.fromJson(reader)
        5 -> designerName = stringAdapter.fromJson(reader)
        6 -> sizeId = stringAdapter.fromJson(reader)
        7 -> itemQuantity = integerAdapter.fromJson(reader)
        8 -> tagList = stringAdapter.fromJson(reader)
        9 -> shippingFromCountry = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value after the name moves the reader past the unknown entry, so the next
          // selectName lands on a name again.
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace leaves a caller's reader positioned just after this object.
    reader.endObject()
    return BagLineItemDetail(
        productId = productId,
        storeId = storeId,
        itemFullPrice = itemFullPrice,
        itemSalePrice = itemSalePrice,
        priceDecrease = priceDecrease,
        designerName = designerName,
        sizeId = sizeId,
        itemQuantity = itemQuantity,
        tagList = tagList,
        shippingFromCountry = shippingFromCountry
    )
  }

  override fun toJson(writer: JsonWriter, value_: BagLineItemDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("storeID")
    stringAdapter.toJson(writer, value_.storeId)
    writer.name("itemFullPrice")
    doubleAdapter.toJson(writer, value_.itemFullPrice)
    writer.name("itemSalePrice")
    doubleAdapter.toJson(writer, value_.itemSalePrice)
    writer.name("pricedecrease")
    doubleAdapter.toJson(writer, value_.priceDecrease)
    writer.name("designerName")
    stringAdapter.toJson(writer, value_.designerName)
    writer.name("sizeID")
    stringAdapter.toJson(writer, value_.sizeId)
    writer.name("itemQuantity")
    integerAdapter.toJson(writer, value_.itemQuantity)
    writer.name("tagList")
    stringAdapter.toJson(writer, value_.tagList)
    writer.name("shippingFromCountry")
    stringAdapter.toJson(writer, value_.shippingFromCountry)
    writer.endObject()
  }

  override fun toString(): String {
    // 39 is only the builder's initial capacity; the result is
    // GeneratedJsonAdapter(BagLineItemDetail).
    return (StringBuilder(39)
    .append("GeneratedJsonAdapter(").append("BagLineItemDetail").append(')')
    .toString())
  }
}
