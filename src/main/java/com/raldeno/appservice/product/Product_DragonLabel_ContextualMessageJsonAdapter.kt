/*
 * Converts a contextual message between a JSON object and Product.DragonLabel.ContextualMessage,
 * reading and writing "title" and "description" as nullable strings. One string adapter serves
 * both keys. Unknown keys are skipped rather than failing the parse.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Product_DragonLabel_ContextualMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<Product.DragonLabel.ContextualMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Both fields default to null, so an empty object {} yields a message with no title and no
   * description.
   */
  override fun fromJson(reader: JsonReader): Product.DragonLabel.ContextualMessage {
    var title: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> description = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Product.DragonLabel.ContextualMessage(
        title = title,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value_: Product.DragonLabel.ContextualMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether a null title or description keeps its name in the output depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  /**
   * Capacity 59 matches the output: 21 prefix characters, 37 for the type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("Product.DragonLabel.ContextualMessage")
          .append(')') }
}
