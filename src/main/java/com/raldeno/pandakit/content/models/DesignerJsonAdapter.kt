/*
 * Reads and writes Designer as a JSON object of three strings, a media object and a numeric id.
 * Each key read is routed by its index in options to one of three adapters, and toJson writes the
 * five keys back in the same order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DesignerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Designer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subTitle", "description",
      "media", "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val mediaAdapter: JsonAdapter<Media?> = moshi.adapter(Media::class.java, emptySet(),
      "media")

  /**
   * The boxed Integer type gives an adapter that accepts a JSON null for id, which the adapter for
   * primitive int would reject.
   */
  private val idAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  override fun fromJson(reader: JsonReader): Designer {
    var title: String? = null
    var subTitle: String? = null
    var description: String? = null
    var media: Media? = null
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> subTitle = stringAdapter.fromJson(reader)
        2 -> description = stringAdapter.fromJson(reader)
        3 -> media = mediaAdapter.fromJson(reader)
        4 -> id = idAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Designer(
        title = title,
        subTitle = subTitle,
        description = description,
        media = media,
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: Designer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subTitle")
    stringAdapter.toJson(writer, value_.subTitle)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    // Every key is named even when its value is null; whether a null is actually written then
    // depends on the writer's serializeNulls setting.
    writer.name("media")
    mediaAdapter.toJson(writer, value_.media)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  /**
   * 30 is the exact result length: 21 for the prefix, 8 for Designer and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Designer").append(')')
  }
}
