/*
 * Maps Product.PreferredMerchant.Attribute to a JSON object with the keys merchantId,
 * chosenReason, type and value, and back. Each key has its own adapter, looked up from moshi once
 * in the constructor, and the type key uses the adapter for Product.Variant.Attribute.Type.
 * fromJson collects values into local variables while scanning keys in any order, then builds the
 * Attribute once the object ends. toJson writes all four keys in a fixed order.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link Product.PreferredMerchant.Attribute}.
 */
public class Product_PreferredMerchant_AttributeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Product.PreferredMerchant.Attribute>() {
  private val options: JsonReader.Options = JsonReader.Options.of("merchantId", "chosenReason",
      "type", "value")

  private val merchantIdAdapter: `JsonAdapter`<String> = moshi.adapter(String::class.java,
      emptySet(), "merchantId")

  private val chosenReasonAdapter: `JsonAdapter`<Product.PreferredMerchant.Reason?> =
      moshi.adapter(Product.PreferredMerchant.Reason::class.java, emptySet(), "chosenReason")

  private val typeAdapter: `JsonAdapter`<Product.Variant.Attribute.Type?> =
      moshi.adapter(Product.Variant.Attribute.Type::class.java, emptySet(), "type")

  private val valueAdapter: `JsonAdapter`<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  public override fun fromJson(reader: `JsonReader`): Product.PreferredMerchant.Attribute {
    reader.beginObject()
    var merchantId: String? = null
    var chosenReason: Product.PreferredMerchant.Reason? = null
    var type: Product.Variant.Attribute.Type? = null
    var `value`: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          merchantId = merchantIdAdapter.fromJson(reader)
          // Only merchantId is checked for null. chosenReason, type and value receive whatever
          // their adapters return.
          if (merchantId == null) {
            throw Util.unexpectedNull("merchantId", "merchantId", reader)
          }
        }
        1 -> {
          chosenReason = chosenReasonAdapter.fromJson(reader)
        }
        2 -> {
          type = typeAdapter.fromJson(reader)
        }
        3 -> {
          `value` = valueAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Product.PreferredMerchant.Attribute(
        merchantId = merchantId ?: throw Util.missingProperty("merchantId", "merchantId", reader),
        chosenReason = chosenReason,
        type = type,
        value = `value`
    )
  }

  public override fun toJson(writer: `JsonWriter`,
      `value`: Product.PreferredMerchant.Attribute?) {
    // A null Attribute is rejected here. Callers that need null support wrap this adapter with
    // nullSafe(), which handles null before this method runs.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("merchantId")
    merchantIdAdapter.toJson(writer, `value`.merchantId)
    writer.name("chosenReason")
    chosenReasonAdapter.toJson(writer, `value`.chosenReason)
    writer.name("type")
    typeAdapter.toJson(writer, `value`.type)
    writer.name("value")
    valueAdapter.toJson(writer, `value`.value)
    writer.endObject()
  }

  /**
   * The capacity of 57 matches the length of the text produced.
   */
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("Product.PreferredMerchant.Attribute").append(')')
      }
}
