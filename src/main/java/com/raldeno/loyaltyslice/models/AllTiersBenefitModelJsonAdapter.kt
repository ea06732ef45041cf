/*
 * Reads and writes AllTiersBenefitModel as a JSON object with the keys icon, label, tierColor and
 * labelColor. fromJson keeps each field in a local that starts at null and builds the model only
 * after the object closes. toJson writes all four keys in a fixed order.
 */
package com.raldeno.loyaltyslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AllTiersBenefitModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AllTiersBenefitModel>() {
  /**
   * The option indexes 0 to 3 follow this key order, and the when branches in fromJson rely on it,
   * so reordering the keys breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "label", "tierColor",
      "labelColor")


  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "icon")


  /**
   * Uses the boxed Int type to match the nullable colour fields.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tierColor")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AllTiersBenefitModel").append(')') }

  override fun fromJson(reader: JsonReader): AllTiersBenefitModel {
    var icon: String? = null
    var label: String? = null
    var tierColor: Int? = null
    var labelColor: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice overwrites its earlier value, and a missing key leaves its field null.
      when (reader.selectName(options)) {
        0 -> icon = stringAdapter.fromJson(reader)
        1 -> label = stringAdapter.fromJson(reader)
        2 -> tierColor = integerAdapter.fromJson(reader)
        3 -> labelColor = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AllTiersBenefitModel(
        icon = icon,
        label = label,
        tierColor = tierColor,
        labelColor = labelColor
    )
  }

  override fun toJson(writer: JsonWriter, value_: AllTiersBenefitModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("tierColor")
    integerAdapter.toJson(writer, value_.tierColor)
    writer.name("labelColor")
    integerAdapter.toJson(writer, value_.labelColor)
    writer.endObject()
  }
}
