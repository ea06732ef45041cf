/*
 * Reads and writes BWVideo as a JSON object whose only field is source, delegating that string
 * value to the String adapter obtained from Moshi.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BWVideoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BWVideo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("source")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "source")

  override fun fromJson(reader: JsonReader): BWVideo {
    var source: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for source and -1 for any other key, so extra keys are skipped instead
      // of failing the read, and a missing source stays null.
      when (reader.selectName(options)) {
        0 -> source = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BWVideo(
        source = source
    )
  }

  override fun toJson(writer: JsonWriter, value_: BWVideo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BWVideo)"
}
