/*
 * Reads and writes OrderItemCommentsForm.Dimension with Moshi: fromJson gathers the four keys into
 * locals, then builds the Dimension, requiring code to be present and non-null; toJson writes all
 * four names in a fixed order.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemCommentsForm_DimensionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItemCommentsForm.Dimension>() {
  /**
   * Index order here drives the when branches below: code 0, comment 1, selectedValue 2, type 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "comment", "selectedValue",
      "type")

  private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * Serves both comment and selectedValue, since both are nullable strings.
   */
  private val commentAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "comment")

  private val typeAdapter: JsonAdapter<DimensionType?> = moshi.adapter(DimensionType::class.java,
      emptySet(), "type")

  override fun toString(): String = "GeneratedJsonAdapter(OrderItemCommentsForm.Dimension)"

  override fun fromJson(reader: JsonReader): OrderItemCommentsForm.Dimension {
    var code: String? = null
    var comment: String? = null
    var selectedValue: String? = null
    var type: DimensionType? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for code fails at once with unexpectedNull, unlike the nullable
        // fields.
        0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> comment = commentAdapter.fromJson(reader)
        2 -> selectedValue = commentAdapter.fromJson(reader)
        3 -> type = typeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed whole so the reader stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderItemCommentsForm.Dimension(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        comment = comment,
        selectedValue = selectedValue,
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderItemCommentsForm.Dimension?) {
    // Null dimensions are rejected here; wrap the adapter with nullSafe() to write them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    codeAdapter.toJson(writer, value.code)
    writer.name("comment")
    commentAdapter.toJson(writer, value.comment)
    writer.name("selectedValue")
    commentAdapter.toJson(writer, value.selectedValue)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
