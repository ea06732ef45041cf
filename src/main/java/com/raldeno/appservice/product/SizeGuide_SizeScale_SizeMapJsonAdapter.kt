/*
 * Reads and writes SizeGuide.SizeScale.SizeMap as a JSON object holding two required string keys,
 * description and position. Both keys share one non-null String adapter. Unknown keys are skipped,
 * and a missing or null value for either key throws.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SizeGuide_SizeScale_SizeMapJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SizeGuide.SizeScale.SizeMap>() {
  /**
   * The index order must match branches 0 and 1 of the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "position")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("SizeGuide.SizeScale.SizeMap").append(')') }

  override fun fromJson(reader: JsonReader): SizeGuide.SizeScale.SizeMap {
    var description: String? = null
    var position: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws unexpectedNull immediately, so neither field can end up null.
        0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        1 -> position = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key reaches here as null and throws missingProperty. For example,
    // {"description":"S"} fails on position.
    return SizeGuide.SizeScale.SizeMap(
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        position = position ?: throw Util.missingProperty("position", "position", reader)
    )
  }

  /**
   * Both keys are always written in the same order, and a null map throws.
   */
  override fun toJson(writer: JsonWriter, value_: SizeGuide.SizeScale.SizeMap?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("position")
    stringAdapter.toJson(writer, value_.position)
    writer.endObject()
  }
}
