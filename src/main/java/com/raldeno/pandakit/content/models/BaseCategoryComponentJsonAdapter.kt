/*
 * Converts BaseCategoryComponent to and from a JSON object with title and titleColor keys, using
 * one shared string adapter. fromJson always builds the base class itself, so a subclass instance
 * written here comes back as a plain BaseCategoryComponent. toJson reads the open properties,
 * which a subclass may override.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BaseCategoryComponentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BaseCategoryComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "titleColor")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): BaseCategoryComponent {
    var title: String? = null
    var titleColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Either key may be absent or repeated: an absent key leaves null, and a repeat overwrites
      // the earlier value.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> titleColor = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BaseCategoryComponent(
        title = title,
        titleColor = titleColor,
    )
  }

  override fun toJson(writer: JsonWriter, value_: BaseCategoryComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // titleColorInt is derived and not written, so only the two raw strings round-trip.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("titleColor")
    stringAdapter.toJson(writer, value_.titleColor)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("BaseCategoryComponent").append(')')
  }
}
