/*
 * Converts Progress objects to and from JSON, using Moshi adapters for the values. The three
 * counts go through one integer adapter, and the unit goes through a string adapter. fromJson
 * consumes one whole object and leaves any field that is not matched as null. toJson writes
 * confirmed, pending, target and unit in that order, and throws on a null Progress instead of
 * writing a JSON null.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProgressJsonAdapter(moshi: Moshi) : JsonAdapter<Progress>() {
  /**
   * The position of each name here is the number that selectName returns, so reordering this list
   * without changing the when branches would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("confirmed", "pending", "target",
      "unit")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "confirmed")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "unit")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Progress").append(')') }

  override fun fromJson(reader: JsonReader): Progress {
    var confirmed: Int? = null
    var pending: Int? = null
    var target: Int? = null
    var unit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> confirmed = integerAdapter.fromJson(reader)
        1 -> pending = integerAdapter.fromJson(reader)
        2 -> target = integerAdapter.fromJson(reader)
        3 -> unit = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace here leaves the reader positioned just after this object for
    // whatever parses next.
    reader.endObject()
    return Progress(
        confirmed = confirmed,
        pending = pending,
        target = target,
        unit = unit
    )
  }

  override fun toJson(writer: JsonWriter, value_: Progress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("confirmed")
    integerAdapter.toJson(writer, value_.confirmed)
    writer.name("pending")
    integerAdapter.toJson(writer, value_.pending)
    writer.name("target")
    integerAdapter.toJson(writer, value_.target)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.endObject()
  }
}
