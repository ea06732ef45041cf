/*
 * Converts BillboardBrandParameter to and from a JSON object keyed brandId, type and genderType.
 * fromJson reads keys in any order into nullable locals and skips unknown keys. It checks brandId
 * in two places, because the key may be present with a null value or missing altogether, and each
 * case throws a different error. toJson always writes all three keys.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BillboardBrandParameterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BillboardBrandParameter>() {
  /**
   * Index in this list is what selectName returns: 0 brandId, 1 type, 2 genderType. Reordering it
   * without changing the when branches would misassign fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brandId", "type",
      "genderType")

  private val brandIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "brandId")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val genderTypeAdapter: JsonAdapter<GenderType> = moshi.adapter(GenderType::class.java,
      emptySet(), "genderType")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): BillboardBrandParameter {
    var brandId: String? = null
    var type: String? = null
    var genderType: GenderType? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit {"brandId":null} fails here at once, before the rest of the object is read.
        0 -> brandId = brandIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandId",
            "brandId", reader)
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
    // Reached only when the key never appeared, as in {"type":"x"}; after this check brandId can
    // be passed as non-null to the constructor.
    if (brandId == null) {
      throw Util.missingProperty("brandId", "brandId", reader)
    }
    return BillboardBrandParameter(
        brandId,
        type,
        genderType
    )
  }

  override fun toJson(writer: JsonWriter, value: BillboardBrandParameter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brandId")
    brandIdAdapter.toJson(writer, value.brandId)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("genderType")
    genderTypeAdapter.toJson(writer, value.genderType)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("BillboardBrandParameter").append(')') }
}
