/*
 * Reads and writes Product.PreferredMerchant as a JSON object with the keys merchantId, merchant
 * and byAttribute. Each value goes to an adapter obtained from moshi at construction. Nested
 * Merchant objects and the attribute list are handled by their own adapters, so list elements use
 * whatever adapter moshi holds for Product.PreferredMerchant.Attribute. fromJson accepts keys in
 * any order and ignores unknown ones. merchantId is the only required key and may not be null,
 * while merchant and byAttribute stay null when absent.
 */
package com.raldeno.appservice.product

import com.raldeno.appservice.merchant.Merchant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link Product.PreferredMerchant}.
 */
public class Product_PreferredMerchantJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Product.PreferredMerchant>() {
  private val options: JsonReader.Options = JsonReader.Options.of("merchantId", "merchant",
      "byAttribute")

  private val merchantIdAdapter: `JsonAdapter`<String> = moshi.adapter(String::class.java, emptySet(),
  "merchantId")

  private val merchantAdapter: `JsonAdapter`<Merchant?> = moshi.adapter(Merchant::class.java,
      emptySet(), "merchant")

  /**
   * The list type is built at runtime with Types.newParameterizedType because List<Attribute>
   * cannot be named as a single Class. The trailing string names the field in messages when the
   * adapter lookup fails.
   */
  private val byAttributeAdapter: `JsonAdapter`<List<Product.PreferredMerchant.Attribute>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Product.PreferredMerchant.Attribute::class.java), emptySet(), "byAttribute")

  public override fun fromJson(reader: `JsonReader`): Product.PreferredMerchant {
    reader.beginObject()
    var merchantId: String? = null
    var merchant: Merchant? = null
    var byAttribute: List<Product.PreferredMerchant.Attribute>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          merchantId = merchantIdAdapter.fromJson(reader)
          // An explicit JSON null fails here and reports the reader's path. A missing key is
          // handled differently: it fails only when the object is built below.
          if (merchantId == null) {
            throw Util.unexpectedNull("merchantId", "merchantId", reader)
          }
        }
        1 -> {
          merchant = merchantAdapter.fromJson(reader)
        }
        2 -> {
          byAttribute = byAttributeAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Product.PreferredMerchant(
        merchantId = merchantId ?: throw Util.missingProperty("merchantId", "merchantId", reader),
        merchant = merchant,
        byAttribute = byAttribute
    )
  }

  public override fun toJson(writer: `JsonWriter`, `value`: Product.PreferredMerchant?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("merchantId")
    merchantIdAdapter.toJson(writer, `value`.merchantId)
    writer.name("merchant")
    merchantAdapter.toJson(writer, `value`.merchant)
    writer.name("byAttribute")
    byAttributeAdapter.toJson(writer, `value`.byAttribute)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("Product.PreferredMerchant").append(')')
      }
}
