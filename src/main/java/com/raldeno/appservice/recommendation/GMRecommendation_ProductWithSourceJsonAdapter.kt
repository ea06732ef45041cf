/*
 * Converts a GMRecommendation.ProductWithSource to and from a JSON object with the string keys id
 * and source, both handled by one nullable string adapter from Moshi. Missing keys leave the
 * property null, and unknown keys are skipped.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appservice.recommendation.GMRecommendation.ProductWithSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GMRecommendation_ProductWithSourceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductWithSource>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "source")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): ProductWithSource {
    var id: String? = null
    var source: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is id and index 1 is source, matching the order passed to Options.of.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> source = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductWithSource(
        id = id,
        source = source
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductWithSource?) {
    // A null ProductWithSource is never written here; only a nullSafe() wrapper around this
    // adapter emits JSON null for it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }

  /**
   * 56 = 21 prefix characters + 34 for the type name + 1 parenthesis.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("GMRecommendation.ProductWithSource").append(')') }
}
