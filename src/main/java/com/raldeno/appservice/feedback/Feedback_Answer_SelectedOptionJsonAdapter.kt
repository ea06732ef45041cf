/*
 * Converts Feedback.Answer.SelectedOption to and from a JSON object with id and text. id is the
 * one required key: reading fails if it is absent or explicitly null, while text may be missing or
 * null. Writing emits both keys in a fixed order.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Feedback_Answer_SelectedOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback.Answer.SelectedOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "text")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  override fun toString(): String {
      val sb = StringBuilder(52)
      sb.append("GeneratedJsonAdapter(").append("Feedback.Answer.SelectedOption").append(')')
      return sb.toString()
    }

  override fun fromJson(reader: JsonReader): Feedback.Answer.SelectedOption {
      var id: String? = null
      var text: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // An explicit {"id":null} fails here at once with the JsonDataException from
          // Util.unexpectedNull, without waiting for the object to close.
          0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          1 -> text = textAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Reached only after endObject, so {"text":"Yes"} with no id is read completely and then
      // rejected through Util.missingProperty.
      return Feedback.Answer.SelectedOption(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          text = text
      )
    }

  override fun toJson(writer: JsonWriter, value_: Feedback.Answer.SelectedOption?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      idAdapter.toJson(writer, value_.id)
      writer.name("text")
      textAdapter.toJson(writer, value_.text)
      writer.endObject()
    }
}
