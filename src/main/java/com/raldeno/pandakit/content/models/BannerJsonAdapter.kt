/*
 * Converts Banner to and from a JSON object with four keys. The adapter named titleAdapter serves
 * all three string fields: title, subTitle and deepLink. media goes through an adapter that Moshi
 * resolves for Media. fromJson fills locals from matching keys and builds Banner at the end, and
 * toJson writes the keys in declaration order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BannerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Banner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subTitle", "media",
      "deepLink")

  /**
   * This adapter is shared by every String field despite its name; the last argument only labels
   * the field in Moshi's error messages.
   */
  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val mediaAdapter: JsonAdapter<Media?> = moshi.adapter(Media::class.java, emptySet(),
      "media")

  override fun fromJson(reader: JsonReader): Banner {
    var title: String? = null
    var subTitle: String? = null
    var media: Media? = null
    var deepLink: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Indices 0 to 3 follow the order of names in options; for example, a key subTitle selects
        // 1 and fills subTitle.
        0 -> title = titleAdapter.fromJson(reader)
        1 -> subTitle = titleAdapter.fromJson(reader)
        2 -> media = mediaAdapter.fromJson(reader)
        3 -> deepLink = titleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Banner(
        title = title,
        subTitle = subTitle,
        media = media,
        deepLink = deepLink,
    )
  }

  override fun toJson(writer: JsonWriter, value_: Banner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("subTitle")
    titleAdapter.toJson(writer, value_.subTitle)
    writer.name("media")
    mediaAdapter.toJson(writer, value_.media)
    writer.name("deepLink")
    titleAdapter.toJson(writer, value_.deepLink)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Banner").append(')')
  }
}
