/*
 * Converts BillboardCategoryParameter to and from a JSON object keyed categoryId, type and
 * genderType. fromJson accepts keys in any order, skips names it does not know, and requires
 * categoryId. A null value for that key fails as soon as it is read, and a missing key fails after
 * the object closes. toJson writes all three keys, with null for an absent type or genderType.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BillboardCategoryParameterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BillboardCategoryParameter>() {
  /**
   * selectName returns the position in this list: 0 categoryId, 1 type, 2 genderType. The when
   * branches in fromJson rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categoryId", "type",
      "genderType")

  private val categoryIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "categoryId")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val genderTypeAdapter: JsonAdapter<GenderType> = moshi.adapter(GenderType::class.java,
      emptySet(), "genderType")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): BillboardCategoryParameter {
    var categoryId: String? = null
    var type: String? = null
    var genderType: GenderType? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Input such as {"categoryId":null} throws here instead of storing null.
        0 -> categoryId = categoryIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
        1 -> type = typeAdapter.fromJson(reader)
        2 -> genderType = genderTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Catches input with no categoryId key, such as {"genderType":...}; passing this check also
    // lets the constructor receive categoryId as non-null.
    if (categoryId == null) {
      throw Util.missingProperty("categoryId", "categoryId", reader)
    }
    return BillboardCategoryParameter(
        categoryId,
        type,
        genderType
    )
  }

  override fun toJson(writer: JsonWriter, value: BillboardCategoryParameter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categoryId")
    categoryIdAdapter.toJson(writer, value.categoryId)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("genderType")
    genderTypeAdapter.toJson(writer, value.genderType)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("BillboardCategoryParameter").append(')') }
}
