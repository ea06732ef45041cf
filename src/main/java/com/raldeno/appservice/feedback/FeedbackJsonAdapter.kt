/*
 * Converts a Feedback to and from a JSON object holding sourceId, questionSheet and answerSheet,
 * all of them optional. Each value is delegated to a nested adapter taken from the supplied Moshi
 * when this adapter is built. The same three adapters serve both fromJson and toJson, and they are
 * the only state kept.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeedbackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback>() {
  /**
   * Position in this list is the index selectName returns in fromJson, 0 for sourceId through 2
   * for answerSheet, so the list and the when branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sourceId",
      "questionSheet", "answerSheet")

  private val sourceIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "sourceId")

  private val questionSheetAdapter: JsonAdapter<Feedback.QuestionSheet?> =
      moshi.adapter(Feedback.QuestionSheet::class.java, emptySet(), "questionSheet")

  private val answerSheetAdapter: JsonAdapter<Feedback.AnswerSheet?> =
      moshi.adapter(Feedback.AnswerSheet::class.java, emptySet(), "answerSheet")

  override fun toString(): String {
      val sb = StringBuilder(30)
      sb.append("GeneratedJsonAdapter(").append("Feedback").append(')')
      return sb.toString()
    }

  override fun fromJson(reader: JsonReader): Feedback {
      var sourceId: String? = null
      var questionSheet: Feedback.QuestionSheet? = null
      var answerSheet: Feedback.AnswerSheet? = null
      reader.beginObject()
      // A key that never appears leaves its variable null, and a repeated key overwrites the
      // earlier value.
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> sourceId = sourceIdAdapter.fromJson(reader)
          1 -> questionSheet = questionSheetAdapter.fromJson(reader)
          2 -> answerSheet = answerSheetAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return Feedback(
          sourceId = sourceId,
          questionSheet = questionSheet,
          answerSheet = answerSheet
      )
    }

  override fun toJson(writer: JsonWriter, value_: Feedback?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // All three keys are written in this fixed order even when a value is null; whether a null
      // shows up or is dropped follows the writer's serializeNulls setting.
      writer.beginObject()
      writer.name("sourceId")
      sourceIdAdapter.toJson(writer, value_.sourceId)
      writer.name("questionSheet")
      questionSheetAdapter.toJson(writer, value_.questionSheet)
      writer.name("answerSheet")
      answerSheetAdapter.toJson(writer, value_.answerSheet)
      writer.endObject()
    }
}
