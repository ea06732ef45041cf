/*
 * Reads and writes Fitting as a JSON object keyed type and description, and sends both string
 * fields through one shared Moshi string adapter.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FittingJsonAdapter(moshi: Moshi) : JsonAdapter<Fitting>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "description")


  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "type")

  /**
   * 29 is the length of GeneratedJsonAdapter(Fitting): 21 plus 7 plus 1.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Fitting").append(')')
    }

  override fun fromJson(reader: JsonReader): Fitting {
    reader.beginObject()
    var type: String? = null
    var description: String? = null
    while (reader.hasNext()) {
      // Index 0 is type and 1 is description, matching the order in options; -1 means an unknown
      // key, and its name and value are skipped so parsing can continue.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)

        1 -> description = stringAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Fitting(
        type = type,
        description = description
    )
  }

  /**
   * Null input throws rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Fitting?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

}
