/*
 * Converts Feedback.AnswerSheet to and from a JSON object with submissionDate and answers. The
 * date goes through whatever adapter the supplied Moshi returns for Joda DateTime, and answers go
 * through a List<Feedback.Answer> adapter. Both properties are optional on read and are written
 * back in a fixed order.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.joda.time.DateTime

class Feedback_AnswerSheetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback.AnswerSheet>() {
  private val options: JsonReader.Options = JsonReader.Options.of("submissionDate", "answers")

  private val submissionDateAdapter: JsonAdapter<DateTime?> =
      moshi.adapter(DateTime::class.java, emptySet(), "submissionDate")

  private val answersAdapter: JsonAdapter<List<Feedback.Answer>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Feedback.Answer::class.java),
          emptySet(), "answers")

  override fun toString(): String {
      val sb = StringBuilder(42)
      sb.append("GeneratedJsonAdapter(").append("Feedback.AnswerSheet").append(')')
      return sb.toString()
    }

  override fun fromJson(reader: JsonReader): Feedback.AnswerSheet {
      var submissionDate: DateTime? = null
      var answers: List<Feedback.Answer>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        // Either key may be absent or null, which leaves that field null, and unknown keys are
        // skipped. For example, {"answers":[],"note":"x"} gives an AnswerSheet with no date and an
        // empty answers list.
        when (reader.selectName(options)) {
          0 -> submissionDate = submissionDateAdapter.fromJson(reader)
          1 -> answers = answersAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return Feedback.AnswerSheet(
          submissionDate = submissionDate,
          answers = answers
      )
    }

  override fun toJson(writer: JsonWriter, value_: Feedback.AnswerSheet?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Both keys are written even when null; whether a null appears or is dropped follows the
      // writer's serializeNulls setting.
      writer.beginObject()
      writer.name("submissionDate")
      submissionDateAdapter.toJson(writer, value_.submissionDate)
      writer.name("answers")
      answersAdapter.toJson(writer, value_.answers)
      writer.endObject()
    }
}
