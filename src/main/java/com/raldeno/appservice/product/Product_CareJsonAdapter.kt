/*
 * Converts care data between a JSON object and Product.Care, mapping "instruction" and "value"
 * through one string adapter looked up once at construction. Reading accepts any key order and
 * skips unknown keys, and writing emits both keys in that order.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Product_CareJsonAdapter(moshi: Moshi) : JsonAdapter<Product.Care>() {
  private val options: JsonReader.Options = JsonReader.Options.of("instruction", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "instruction")

  /**
   * Neither key is required: a missing key leaves its local null, and the last occurrence of a
   * duplicated key wins.
   */
  override fun fromJson(reader: JsonReader): Product.Care {
    var instruction: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> instruction = stringAdapter.fromJson(reader)
        1 -> value = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Product.Care(
        instruction = instruction,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: Product.Care?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("instruction")
    stringAdapter.toJson(writer, value_.instruction)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * The capacity 34 is the exact output length: 21 characters of prefix, 12 of the type name and
   * one closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Product.Care").append(')') }
}
