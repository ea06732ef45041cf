/*
 * Converts MerchantSize to and from a JSON object with four string keys: productId, merchantId,
 * scale and size. One shared String adapter reads and writes every field. When reading, each name
 * is matched by index against a prebuilt options table, unknown keys are skipped, and an explicit
 * null or a missing key throws. When writing, all four keys are always written in a fixed order.
 */
package com.raldeno.wishlistslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MerchantSizeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MerchantSize>() {
  /**
   * The order here sets indexes 0 to 3, which selectName returns in fromJson; reordering the names
   * would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "merchantId",
      "scale", "size")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  public override fun fromJson(reader: JsonReader): MerchantSize {
    var productId: String? = null
    var merchantId: String? = null
    var scale: String? = null
    var size: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        1 -> merchantId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchantId",
            "merchantId", reader)
        2 -> scale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scale", "scale",
            reader)
        3 -> size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
            reader)
        -1 -> {
          // selectName returns -1 for any key not in options, so the name and its whole value are
          // skipped and extra fields do not cause an error.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the object closes, so a missing key throws here; if a key
    // appears twice, the last value read wins.
    return MerchantSize(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        merchantId = merchantId ?: throw Util.missingProperty("merchantId", "merchantId", reader),
        scale = scale ?: throw Util.missingProperty("scale", "scale", reader),
        size = size ?: throw Util.missingProperty("size", "size", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MerchantSize?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("merchantId")
    stringAdapter.toJson(writer, value_.merchantId)
    writer.name("scale")
    stringAdapter.toJson(writer, value_.scale)
    writer.name("size")
    stringAdapter.toJson(writer, value_.size)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MerchantSize").append(')') }
}
