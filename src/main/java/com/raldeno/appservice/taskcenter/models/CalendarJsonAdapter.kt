/*
 * Converts Calendar objects to and from JSON with Moshi. The dateRanges list goes through a list
 * adapter obtained from the Moshi instance, which depends on whatever adapter that Moshi instance
 * holds for DateRange. Reading keeps one local variable per key and builds the Calendar only after
 * the closing brace. Writing always emits the dateRanges key and throws on a null Calendar.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CalendarJsonAdapter(moshi: Moshi) : JsonAdapter<Calendar>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dateRanges")

  private val dateRangesAdapter: JsonAdapter<List<DateRange>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      DateRange::class.java), emptySet(), "dateRanges")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Calendar").append(')') }

  override fun fromJson(reader: JsonReader): Calendar {
    // Stays null if the key never appears, and if the key appears twice, the last value wins.
    var dateRanges: List<DateRange>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dateRanges = dateRangesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Calendar(
        dateRanges = dateRanges
    )
  }

  override fun toJson(writer: JsonWriter, value_: Calendar?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dateRanges")
    dateRangesAdapter.toJson(writer, value_.dateRanges)
    writer.endObject()
  }
}
