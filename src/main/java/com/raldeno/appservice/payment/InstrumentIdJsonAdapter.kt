/*
 * Converts InstrumentId to and from a JSON object holding a single instrumentId string for Moshi,
 * ignoring any other names on read. The property has no default, so no mask or reflective
 * constructor is needed.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InstrumentIdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstrumentId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("instrumentId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "instrumentId")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("InstrumentId").append(')') }

  /**
   * If the name is absent or JSON null, instrumentId stays null and the object is still built.
   */
  override fun fromJson(reader: JsonReader): InstrumentId {
      var instrumentId: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
              instrumentId = stringAdapter.fromJson(reader)
          }
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
        }
      }
      reader.endObject()
      return InstrumentId(
          instrumentId = instrumentId
      )
    }

  /**
   * Requires a non-null root and always writes the instrumentId name, passing a null value to
   * stringAdapter.
   */
  override fun toJson(writer: JsonWriter, value_: InstrumentId?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("instrumentId")
      stringAdapter.toJson(writer, value_.instrumentId)

      writer.endObject()
  }
}
