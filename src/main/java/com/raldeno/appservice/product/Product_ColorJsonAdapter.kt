/*
 * Converts a product color between a JSON object and Product.Color. The nested "color" object goes
 * to the adapter Moshi provides for Product.Color.ColorObject, and the "tags" array goes to a
 * list-of-strings adapter. Both sub-adapters are resolved once in the constructor and reused on
 * every call. fromJson reads keys in any order and skips unknown ones, and toJson writes color
 * first, then tags.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Product_ColorJsonAdapter(moshi: Moshi) : JsonAdapter<Product.Color>() {
  private val options: JsonReader.Options = JsonReader.Options.of("color", "tags")

  private val colorObjectAdapter: JsonAdapter<Product.Color.ColorObject> =
      moshi.adapter(Product.Color.ColorObject::class.java, emptySet(), "color")

  /**
   * Built from MutableList with a String type argument, so Moshi resolves its collection adapter
   * for a JSON array of strings.
   */
  private val tagsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "tags")

  override fun fromJson(reader: JsonReader): Product.Color {
    var color: Product.Color.ColorObject? = null
    var tags: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> color = colorObjectAdapter.fromJson(reader)
        1 -> tags = tagsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Product.Color(
        color = color,
        tags = tags
    )
  }

  override fun toJson(writer: JsonWriter, value_: Product.Color?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("color")
    colorObjectAdapter.toJson(writer, value_.color)
    writer.name("tags")
    tagsAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Product.Color").append(')') }
}
