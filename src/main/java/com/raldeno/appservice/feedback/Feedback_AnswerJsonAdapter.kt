/*
 * Converts Feedback.Answer to and from a JSON object holding questionId, text and selectedOptions.
 * fromJson fills three local variables as keys arrive in any order and builds the Answer once the
 * object closes, while toJson writes the same three keys in a fixed order. One String adapter
 * serves both questionId and text. The option list is delegated to a List adapter from Moshi,
 * which reads each element with the adapter Moshi supplies for SelectedOption.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Feedback_AnswerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback.Answer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("questionId", "text",
      "selectedOptions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "questionId")

  /**
   * Built from a parameterized List<SelectedOption> type so Moshi knows the element type; a plain
   * List::class.java would not carry it.
   */
  private val selectedOptionsAdapter:
      JsonAdapter<List<Feedback.Answer.SelectedOption>> =
          moshi.adapter(Types.newParameterizedType(List::class.java,
              Feedback.Answer.SelectedOption::class.java), emptySet(), "selectedOptions")

  override fun toString(): String {
      val sb = StringBuilder(37)
      sb.append("GeneratedJsonAdapter(").append("Feedback.Answer").append(')')
      return sb.toString()
    }

  override fun fromJson(reader: JsonReader): Feedback.Answer {
      var questionId: String? = null
      var text: String? = null
      var selectedOptions: List<Feedback.Answer.SelectedOption>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        // An unmatched key returns -1 and is skipped whole, so {"questionId":"q1","score":5} gives
        // an Answer with questionId q1 and null text and selectedOptions.
        when (reader.selectName(options)) {
          0 -> questionId = stringAdapter.fromJson(reader)
          1 -> text = stringAdapter.fromJson(reader)
          2 -> selectedOptions = selectedOptionsAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return Feedback.Answer(
          questionId = questionId,
          text = text,
          selectedOptions = selectedOptions
      )
    }

  override fun toJson(writer: JsonWriter, value_: Feedback.Answer?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("questionId")
      stringAdapter.toJson(writer, value_.questionId)
      writer.name("text")
      stringAdapter.toJson(writer, value_.text)
      writer.name("selectedOptions")
      selectedOptionsAdapter.toJson(writer, value_.selectedOptions)
      writer.endObject()
    }
}
