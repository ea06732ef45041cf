/*
 * Reads and writes one Dimension as a JSON object with six keys: code, commentText, hint, name,
 * options and type. Each key is routed to a typed Moshi adapter. The three string fields share one
 * adapter, while commentText, options and type each get the adapter that Moshi supplies for their
 * own type. The object is built only after every key has been read, and keys that are absent stay
 * null. Output always lists the six keys in the same order as the names table.
 */
package com.raldeno.appservice.order

import com.raldeno.appservice.order.OrderItemComments.Dimension
import com.raldeno.appservice.order.OrderItemComments.Dimension.CommentText
import com.raldeno.appservice.order.OrderItemComments.Dimension.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderItemComments_DimensionJsonAdapter(moshi: Moshi) : JsonAdapter<Dimension>() {
  /**
   * A name's position here is the index that selectName returns, so reordering this list without
   * reordering the when branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "commentText",
      "hint", "name", "options", "type")

  /**
   * This String adapter also serves hint and name, because all three fields have the same type and
   * no qualifiers, so one lookup covers them.
   */
  private val codeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val commentTextAdapter: JsonAdapter<CommentText?> = moshi.adapter(CommentText::class.java,
      emptySet(), "commentText")

  private val optionsAdapter: JsonAdapter<Options?> = moshi.adapter(Options::class.java,
      emptySet(), "options")

  /**
   * The type key is decoded by whatever adapter Moshi resolves for DimensionType.
   */
  private val typeAdapter: JsonAdapter<DimensionType?> = moshi.adapter(DimensionType::class.java,
      emptySet(), "type")

  override fun fromJson(reader: JsonReader): Dimension {
    var code: String? = null
    var commentText: CommentText? = null
    var hint: String? = null
    var name: String? = null
    var options: Options? = null
    var type: DimensionType? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // The explicit this is required because the local variable options above shadows the field,
      // and a bare options would refer to the nullable Options value instead of the names table.
      when (reader.selectName(this.options)) {
        0 -> code = codeAdapter.fromJson(reader)
        1 -> commentText = commentTextAdapter.fromJson(reader)
        // hint and name reuse codeAdapter, so a change to that adapter affects code, hint and name
        // alike.
        2 -> hint = codeAdapter.fromJson(reader)
        3 -> name = codeAdapter.fromJson(reader)
        4 -> options = optionsAdapter.fromJson(reader)
        5 -> type = typeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Dimension(
        code = code,
        commentText = commentText,
        hint = hint,
        name = name,
        options = options,
        type = type)
  }

  override fun toJson(writer: JsonWriter, value: Dimension?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writing follows the order of the names table and includes keys whose values are null.
    writer.beginObject()
    writer.name("code")
    codeAdapter.toJson(writer, value.code)
    writer.name("commentText")
    commentTextAdapter.toJson(writer, value.commentText)
    writer.name("hint")
    codeAdapter.toJson(writer, value.hint)
    writer.name("name")
    codeAdapter.toJson(writer, value.name)
    writer.name("options")
    optionsAdapter.toJson(writer, value.options)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OrderItemComments.Dimension)"
}
