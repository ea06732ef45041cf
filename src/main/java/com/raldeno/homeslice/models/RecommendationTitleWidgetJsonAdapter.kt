/*
 * Reads and writes a RecommendationTitleWidget as a JSON object with one field, title, using
 * Moshi's streaming reader and writer. fromJson reads the title through the shared string adapter
 * and skips every other key. toJson always writes the title name, even when the value is null.
 */
package com.raldeno.homeslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RecommendationTitleWidgetJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecommendationTitleWidget>() {
  /**
   * Index 0 here matches the 0 branch in fromJson.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("title")

  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  public override fun fromJson(reader: JsonReader): RecommendationTitleWidget {
    reader.beginObject()

    var title: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unknown name: skip it together with its value
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> title = stringAdapter.fromJson(reader)
      }
    }

    reader.endObject()

    // A missing title key leaves title null, and a repeated key keeps the last value read.
    return RecommendationTitleWidget(
        title = title)
  }

  public override fun toJson(writer: JsonWriter, value_: RecommendationTitleWidget?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()

    writer.name("title")

    stringAdapter.toJson(writer, value_.title)

    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("RecommendationTitleWidget").append(')')
    }
}
