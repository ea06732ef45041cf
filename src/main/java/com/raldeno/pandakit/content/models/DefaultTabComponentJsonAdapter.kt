/*
 * Reads and writes DefaultTabComponent as a JSON object with four string keys and a banner list.
 * fromJson matches each key against options and hands its value to the shared string adapter or
 * the list adapter. toJson writes the same five keys back in that fixed order. Both adapters are
 * fetched from Moshi once, when this adapter is built.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DefaultTabComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DefaultTabComponent>() {
  /**
   * Positions in this list are the indexes that selectName returns, so they must stay aligned with
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "titleColor", "banners",
      "hotBrandTitle", "hotCategoryTitle")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Types.newParameterizedType builds the List<Banner> type, so Moshi returns an adapter that
   * reads a JSON array element by element as Banner.
   */
  private val bannersAdapter: JsonAdapter<List<Banner>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Banner::class.java), emptySet(),
      "banners")

  override fun fromJson(reader: JsonReader): DefaultTabComponent {
    var title: String? = null
    var titleColor: String? = null
    var banners: List<Banner>? = null
    var hotBrandTitle: String? = null
    var hotCategoryTitle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key missing from the JSON leaves its variable null, and a repeated key keeps its last
      // value.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> titleColor = stringAdapter.fromJson(reader)
        2 -> banners = bannersAdapter.fromJson(reader)
        3 -> hotBrandTitle = stringAdapter.fromJson(reader)
        4 -> hotCategoryTitle = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DefaultTabComponent(
        title = title,
        titleColor = titleColor,
        banners = banners,
        hotBrandTitle = hotBrandTitle,
        hotCategoryTitle = hotCategoryTitle
    )
  }

  override fun toJson(writer: JsonWriter, value_: DefaultTabComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("titleColor")
    stringAdapter.toJson(writer, value_.titleColor)
    writer.name("banners")
    bannersAdapter.toJson(writer, value_.banners)
    writer.name("hotBrandTitle")
    stringAdapter.toJson(writer, value_.hotBrandTitle)
    writer.name("hotCategoryTitle")
    stringAdapter.toJson(writer, value_.hotCategoryTitle)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact result length: 21 for the prefix, 19 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("DefaultTabComponent").append(')')
  }
}
