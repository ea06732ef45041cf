/*
 * Converts Product.Variant.Attribute, a type paired with a string value, to and from a JSON object
 * for Moshi. Both fields are nullable and have no defaults to track, so a missing key or an
 * explicit null simply yields null, and unlisted keys are skipped. How the type enum is parsed is
 * decided by whatever adapter Moshi resolves for that enum.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class Product_Variant_AttributeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Product.Variant.Attribute>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

  private val typeAdapter: JsonAdapter<Product.Variant.Attribute.Type?> =
      moshi.adapter(Product.Variant.Attribute.Type::class.java, emptySet(), "type")

  private val valueAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun fromJson(reader: JsonReader): Product.Variant.Attribute {
    reader.beginObject()
    var type: Product.Variant.Attribute.Type? = null
    var value_: String? = null
    while (reader.hasNext()) {
      // Index 0 is type and index 1 is value, following the options order. A repeated key keeps
      // the last value read.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = typeAdapter.fromJson(reader)
        1 -> value_ = valueAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Product.Variant.Attribute(
        type = type,
        value = value_
    )
  }

  /**
   * Always writes both names, and a null Attribute throws instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Product.Variant.Attribute?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * Capacity 47 is 21 for the prefix, 25 for Product.Variant.Attribute and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("Product.Variant.Attribute").append(')')
    }
}
