/*
 * Reads and writes DesignerAzComponent as a JSON object with the string keys title and titleColor,
 * both handled by one shared string adapter.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DesignerAzComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DesignerAzComponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "titleColor")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): DesignerAzComponent {
    var title: String? = null
    var titleColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Key order in the input does not matter, because each name is matched to its index in
      // options; a key that never appears leaves its value null.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> titleColor = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Paired with the skipName above: selectName gives -1 without consuming an unknown key,
          // so its name and its whole value, however deeply nested, must both be skipped before
          // the next hasNext.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DesignerAzComponent(
        title = title,
        titleColor = titleColor
    )
  }

  override fun toJson(writer: JsonWriter, value_: DesignerAzComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("titleColor")
    stringAdapter.toJson(writer, value_.titleColor)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("DesignerAzComponent").append(')')
  }
}
