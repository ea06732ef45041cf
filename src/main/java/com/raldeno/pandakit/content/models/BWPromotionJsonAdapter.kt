/*
 * Reads and writes BWPromotion as a JSON object with seven string keys through Moshi. One string
 * adapter, fetched from the Moshi instance at construction, handles every field in both
 * directions. fromJson walks the object once, matches names against a prebuilt option table and
 * builds the model from whatever it found. toJson writes all seven keys in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BWPromotionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BWPromotion>() {
  /**
   * The index order here drives the branches in fromJson, so reordering these names without
   * renumbering the branches would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "tcTitle", "tcTextContent",
      "description", "promotionID", "validDate", "couponName")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): BWPromotion {
    var code: String? = null
    var tcTitle: String? = null
    var tcTextContent: String? = null
    var description: String? = null
    var promotionID: String? = null
    var validDate: String? = null
    var couponName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index or -1. A key absent from the input leaves its
      // variable null, and a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> tcTitle = stringAdapter.fromJson(reader)
        2 -> tcTextContent = stringAdapter.fromJson(reader)
        3 -> description = stringAdapter.fromJson(reader)
        4 -> promotionID = stringAdapter.fromJson(reader)
        5 -> validDate = stringAdapter.fromJson(reader)
        6 -> couponName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BWPromotion(
        code = code,
        tcTitle = tcTitle,
        tcTextContent = tcTextContent,
        description = description,
        promotionID = promotionID,
        validDate = validDate,
        couponName = couponName,
    )
  }

  override fun toJson(writer: JsonWriter, value_: BWPromotion?) {
    // A null model is rejected rather than written; callers that must write null wrap this adapter
    // with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("tcTitle")
    stringAdapter.toJson(writer, value_.tcTitle)
    writer.name("tcTextContent")
    stringAdapter.toJson(writer, value_.tcTextContent)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("promotionID")
    stringAdapter.toJson(writer, value_.promotionID)
    writer.name("validDate")
    stringAdapter.toJson(writer, value_.validDate)
    writer.name("couponName")
    stringAdapter.toJson(writer, value_.couponName)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BWPromotion").append(')')
  }
}
