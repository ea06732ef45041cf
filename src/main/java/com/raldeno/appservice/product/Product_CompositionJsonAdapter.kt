/*
 * Converts a composition entry between a JSON object and Product.Composition, mapping
 * "productPart", "material" and "value" as strings through a single shared adapter. Each key is
 * optional on input: absent keys stay null and unknown keys are skipped. Output always lists the
 * three names in that fixed order.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Product_CompositionJsonAdapter(moshi: Moshi) : JsonAdapter<Product.Composition>() {
  /**
   * Indexes 0, 1 and 2 from selectName map to productPart, material and value, so reordering this
   * list without the when branches would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productPart", "material",
      "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productPart")

  override fun fromJson(reader: JsonReader): Product.Composition {
    var productPart: String? = null
    var material: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productPart = stringAdapter.fromJson(reader)
        1 -> material = stringAdapter.fromJson(reader)
        2 -> value = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Product.Composition(
        productPart = productPart,
        material = material,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: Product.Composition?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productPart")
    stringAdapter.toJson(writer, value_.productPart)
    writer.name("material")
    stringAdapter.toJson(writer, value_.material)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * Capacity 41 equals 21 prefix characters, 19 for the type name and one parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Product.Composition").append(')') }
}
