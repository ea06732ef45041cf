/*
 * Converts size-descriptor JSON objects to and from WishList.Item.SizeDescriptors with Moshi.
 * fromJson walks the object's names, matches each against options by index and decodes its value
 * through one shared nullable String adapter. toJson writes the five fields back under the same
 * names and in the same order.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class WishList_Item_SizeDescriptorsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WishList.Item.SizeDescriptors>() {
  /**
   * Name order here fixes the indices selectName returns below, 0 for sizeScaleId through 4 for
   * sizePosition, so reordering this list means reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sizeScaleId", "sizeScaleDescription", "sizeScaleAbbreviation", "sizeDescription", "sizePosition")

  /**
   * The last argument only names a field in Moshi error messages; this one adapter decodes and
   * encodes all five fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sizeScaleId")

  /**
   * The capacity 51 is the label's exact length: 21 characters of prefix, 29 of type name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("WishList.Item.SizeDescriptors").append(')')
  }

  override fun fromJson(reader: JsonReader): WishList.Item.SizeDescriptors {
    reader.beginObject()
    var sizeScaleId: String? = null
    var sizeScaleDescription: String? = null
    var sizeScaleAbbreviation: String? = null
    var sizeDescription: String? = null
    var sizePosition: String? = null
    // A key missing from the input leaves its field null, and a key that appears twice keeps its
    // last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> sizeScaleId = stringAdapter.fromJson(reader)
        1 -> sizeScaleDescription = stringAdapter.fromJson(reader)
        2 -> sizeScaleAbbreviation = stringAdapter.fromJson(reader)
        3 -> sizeDescription = stringAdapter.fromJson(reader)
        4 -> sizePosition = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WishList.Item.SizeDescriptors(
        sizeScaleId = sizeScaleId,
        sizeScaleDescription = sizeScaleDescription,
        sizeScaleAbbreviation = sizeScaleAbbreviation,
        sizeDescription = sizeDescription,
        sizePosition = sizePosition
    )
  }

  override fun toJson(writer: JsonWriter, value_: WishList.Item.SizeDescriptors?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sizeScaleId")
    stringAdapter.toJson(writer, value_.sizeScaleId)
    writer.name("sizeScaleDescription")
    stringAdapter.toJson(writer, value_.sizeScaleDescription)
    writer.name("sizeScaleAbbreviation")
    stringAdapter.toJson(writer, value_.sizeScaleAbbreviation)
    writer.name("sizeDescription")
    stringAdapter.toJson(writer, value_.sizeDescription)
    writer.name("sizePosition")
    stringAdapter.toJson(writer, value_.sizePosition)
    writer.endObject()
  }
}
