/*
 * Converts BannerComponent to and from a JSON object with the keys heros and narrows. Each key has
 * its own list adapter, built once from Moshi for a parameterized List type. Decoding of each
 * element is handed to whatever adapters Moshi holds for Banner and RichBanner. A missing key
 * leaves its list null.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BannerComponentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BannerComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("heros", "narrows")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi can choose the element adapter; a
   * raw List class would lose it.
   */
  private val herosAdapter: JsonAdapter<List<Banner>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Banner::class.java), emptySet(),
      "heros")

  private val narrowsAdapter: JsonAdapter<List<RichBanner>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RichBanner::class.java),
      emptySet(), "narrows")

  override fun fromJson(reader: JsonReader): BannerComponent {
    var heros: List<Banner>? = null
    var narrows: List<RichBanner>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped, so input with extra sections still decodes.
      when (reader.selectName(options)) {
        0 -> heros = herosAdapter.fromJson(reader)
        1 -> narrows = narrowsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BannerComponent(
        heros = heros,
        narrows = narrows,
    )
  }

  override fun toJson(writer: JsonWriter, value_: BannerComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heros")
    herosAdapter.toJson(writer, value_.heros)
    writer.name("narrows")
    narrowsAdapter.toJson(writer, value_.narrows)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BannerComponent").append(')')
  }
}
