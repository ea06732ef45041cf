/*
 * Reads and writes Order.FeedbackSummary as a JSON object with the keys type, sourceId,
 * questionSheetId and answerSheetSubmittedDate. The three string fields share one Moshi String
 * adapter, and the submission date goes through a DateTime adapter; both are fetched once from the
 * Moshi passed to the constructor. fromJson collects values into nullable locals and then calls
 * the constructor, and toJson writes all four keys in the same order as the options list.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.joda.time.DateTime

class Order_FeedbackSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<Order.FeedbackSummary>() {
    /**
     * selectName returns the position in this list, so index 3 maps to answerSheetSubmittedDate in
     * the when below, and reordering the list would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "sourceId", "questionSheetId", "answerSheetSubmittedDate")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, emptySet(), "answerSheetSubmittedDate")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Order.FeedbackSummary" + ")"
    }

    override fun fromJson(reader: JsonReader): Order.FeedbackSummary {
        var type: String? = null
        var sourceId: String? = null
        var questionSheetId: String? = null
        var answerSheetSubmittedDate: DateTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> sourceId = stringAdapter.fromJson(reader)
                2 -> questionSheetId = stringAdapter.fromJson(reader)
                3 -> answerSheetSubmittedDate = dateTimeAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key returns -1, and its name and value are skipped, so extra
                    // fields do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key missing from the input reaches the constructor as null.
        return Order.FeedbackSummary(type = type, sourceId = sourceId, questionSheetId = questionSheetId, answerSheetSubmittedDate = answerSheetSubmittedDate)
    }

    override fun toJson(writer: JsonWriter, value_: Order.FeedbackSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("sourceId")
        stringAdapter.toJson(writer, value_.sourceId)
        writer.name("questionSheetId")
        stringAdapter.toJson(writer, value_.questionSheetId)
        writer.name("answerSheetSubmittedDate")
        dateTimeAdapter.toJson(writer, value_.answerSheetSubmittedDate)
        writer.endObject()
    }
}
