/*
 * Converts DateRange objects to and from JSON. Both startDate and endDate go through one DateTime
 * adapter taken from the Moshi instance, so the text form of a date is whatever that adapter
 * produces. Reading matches each key by its index in the options list and skips any other key.
 * Writing emits both keys even when a value is null.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.joda.time.DateTime

class DateRangeJsonAdapter(moshi: Moshi) : JsonAdapter<DateRange>() {
  /**
   * The indexes here, 0 and 1, must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startDate", "endDate")

  private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "startDate")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DateRange").append(')') }

  override fun fromJson(reader: JsonReader): DateRange {
    var startDate: DateTime? = null
    var endDate: DateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key is seen twice, the later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> startDate = dateTimeAdapter.fromJson(reader)
        1 -> endDate = dateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DateRange(
        startDate = startDate,
        endDate = endDate
    )
  }

  override fun toJson(writer: JsonWriter, value_: DateRange?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startDate")
    dateTimeAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    dateTimeAdapter.toJson(writer, value_.endDate)
    writer.endObject()
  }
}
