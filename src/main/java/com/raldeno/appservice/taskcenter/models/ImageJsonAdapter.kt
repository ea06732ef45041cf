/*
 * Converts Image objects to and from JSON, using one integer adapter for index and one string
 * adapter shared by tag, title and url. fromJson walks the object key by key and skips unknown
 * names together with their values. It then builds the Image, leaving any absent field null.
 * toJson writes all four keys in a fixed order.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {
  private val options: JsonReader.Options = JsonReader.Options.of("index", "tag", "title", "url")

  /**
   * Uses the boxed Integer class so that index can be carried as a nullable value.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "index")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Image").append(')') }

  override fun fromJson(reader: JsonReader): Image {
    var index: Int? = null
    var tag: String? = null
    var title: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"tag":"a","extra":1,"index":2} yields index 2 and tag "a", with title and
      // url null, after extra and its value are skipped.
      when (reader.selectName(options)) {
        0 -> index = integerAdapter.fromJson(reader)
        1 -> tag = stringAdapter.fromJson(reader)
        2 -> title = stringAdapter.fromJson(reader)
        3 -> url = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Image(
        index = index,
        tag = tag,
        title = title,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value_: Image?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("index")
    integerAdapter.toJson(writer, value_.index)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
