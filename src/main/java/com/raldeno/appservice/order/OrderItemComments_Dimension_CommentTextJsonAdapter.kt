/*
 * Maps a CommentText to and from a JSON object holding text and type. Reading loops over the keys,
 * stores matches into nullable locals, skips unknown keys, and constructs the result once the
 * object closes. Writing emits both keys in a fixed order.
 */
package com.raldeno.appservice.order

import com.raldeno.appservice.order.OrderItemComments.Dimension.CommentText
import com.raldeno.appservice.order.OrderItemComments.Dimension.CommentText.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderItemComments_Dimension_CommentTextJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommentText>() {
  /**
   * Index 0 is text and index 1 is type, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "type")

  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val typeAdapter: JsonAdapter<Type?> = moshi.adapter(Type::class.java, emptySet(), "type")

  override fun fromJson(reader: JsonReader): CommentText {
    var text: String? = null
    var type: Type? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // For {"type":…,"note":"a"}, only type is set, and the unknown note key and its value are
      // skipped, so text stays null.
      when (reader.selectName(options)) {
        0 -> text = textAdapter.fromJson(reader)
        1 -> type = typeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CommentText(
        text = text,
        type = type)
  }

  override fun toJson(writer: JsonWriter, value: CommentText?) {
    // A null CommentText raises an exception here instead of being written, so nullable values
    // need a nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    textAdapter.toJson(writer, value.text)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OrderItemComments.Dimension.CommentText)"
}
