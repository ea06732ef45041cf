/*
 * Reads and writes BackInStockParameter as a JSON object with four keys. One shared String adapter
 * handles the three text fields, and a List adapter handles the sizes. fromJson gathers fields
 * into nullable locals and builds the object only after the closing brace. toJson writes every key
 * in a fixed order, including keys whose value is null.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BackInStockParameterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BackInStockParameter>() {
  /**
   * Position in this list is the index selectName returns, so 0 coverUrl, 1 brandName, 2
   * productName, 3 outOfStockSizes must stay matched with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coverUrl", "brandName",
      "productName", "outOfStockSizes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "coverUrl")

  private val outOfStockSizesAdapter: JsonAdapter<List<MerchantSizeVariant>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MerchantSizeVariant::class.java),
      emptySet(), "outOfStockSizes")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): BackInStockParameter {
    // Any key missing from the input stays null here, and a key that appears twice keeps its last
    // value.
    var coverUrl: String? = null
    var brandName: String? = null
    var productName: String? = null
    var outOfStockSizes: List<MerchantSizeVariant>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> coverUrl = stringAdapter.fromJson(reader)
        1 -> brandName = stringAdapter.fromJson(reader)
        2 -> productName = stringAdapter.fromJson(reader)
        3 -> outOfStockSizes = outOfStockSizesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader on the next name, so input
          // like {"extra":1,"brandName":"x"} still yields brandName.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BackInStockParameter(
        coverUrl,
        brandName,
        productName,
        outOfStockSizes
    )
  }

  override fun toJson(writer: JsonWriter, value: BackInStockParameter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coverUrl")
    stringAdapter.toJson(writer, value.coverUrl)
    writer.name("brandName")
    stringAdapter.toJson(writer, value.brandName)
    writer.name("productName")
    stringAdapter.toJson(writer, value.productName)
    writer.name("outOfStockSizes")
    outOfStockSizesAdapter.toJson(writer, value.outOfStockSizes)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BackInStockParameter").append(')') }
}
