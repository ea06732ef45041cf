/*
 * Reads and writes SizeGuide as a JSON object with four keys, using adapters fetched from Moshi
 * once at construction. All four properties are nullable, so fromJson needs no presence mask. An
 * absent or null key leaves null, a repeated key keeps the last value, and names outside the
 * options table are skipped. Nested scale lists are handed to whatever adapter Moshi supplies for
 * List<SizeScale>.
 */
package com.raldeno.appservice.product

import com.raldeno.appservice.product.SizeGuide.SizeScale
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SizeGuideJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SizeGuide>() {
  private val options: JsonReader.Options = JsonReader.Options.of("annotations", "brandId",
      "categoryId", "maps")

  private val annotationsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "annotations")

  /**
   * One String adapter serves both brandId and categoryId.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "brandId")

  private val mapsAdapter: JsonAdapter<List<SizeScale>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SizeScale::class.java), emptySet(),
      "maps")

  override fun fromJson(reader: JsonReader): SizeGuide {
    reader.beginObject()
    var annotations: List<String>? = null
    var brandId: String? = null
    var categoryId: String? = null
    var maps: List<SizeScale>? = null
    while (reader.hasNext()) {
      // Indices follow the options order: 0 is annotations, 1 brandId, 2 categoryId and 3 maps,
      // while -1 means an unlisted key.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> annotations = annotationsAdapter.fromJson(reader)
        1 -> brandId = stringAdapter.fromJson(reader)
        2 -> categoryId = stringAdapter.fromJson(reader)
        3 -> maps = mapsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SizeGuide(
        annotations = annotations,
        brandId = brandId,
        categoryId = categoryId,
        maps = maps
    )
  }

  /**
   * Writes all four names in options order, and a null guide throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SizeGuide?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("annotations")
    annotationsAdapter.toJson(writer, value_.annotations)
    writer.name("brandId")
    stringAdapter.toJson(writer, value_.brandId)
    writer.name("categoryId")
    stringAdapter.toJson(writer, value_.categoryId)
    writer.name("maps")
    mapsAdapter.toJson(writer, value_.maps)
    writer.endObject()
  }

  /**
   * Capacity 31 is 21 for the prefix, 9 for SizeGuide and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SizeGuide").append(')')
    }
}
