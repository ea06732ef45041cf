/*
 * Converts WalletCarouselBanner to and from a JSON object through Moshi. fromJson walks the
 * object's names, matches each against a fixed option list, and hands the value to either a shared
 * string adapter or a media adapter; the banner is only built after the closing brace. toJson
 * writes the same five names back in a fixed order. No key is required, so missing keys and JSON
 * nulls both end up as null properties, and unknown keys are skipped.
 */
package com.raldeno.accountslice.models

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WalletCarouselBannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletCarouselBanner>() {
  /**
   * Positions here are the indices selectName returns, so this order must stay in step with the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "image",
      "link", "type")

  /**
   * One nullable string adapter serves all four text fields, even though its label says title.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  private val mediaAdapter: JsonAdapter<BWMedia?> = moshi.adapter(BWMedia::class.java, emptySet(), "image")

  /**
   * A capacity of 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the
   * closing paren.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("WalletCarouselBanner").append(')') }

  override fun fromJson(reader: JsonReader): WalletCarouselBanner {
    reader.beginObject()
    var title: String? = null
    var subtitle: String? = null
    var image: BWMedia? = null
    var link: String? = null
    var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> subtitle = stringAdapter.fromJson(reader)
        2 -> image = mediaAdapter.fromJson(reader)
        3 -> link = stringAdapter.fromJson(reader)
        4 -> type = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WalletCarouselBanner(
        title = title,
        subtitle = subtitle,
        image = image,
        link = link,
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value: WalletCarouselBanner?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("image")
    mediaAdapter.toJson(writer, value.image)
    writer.name("link")
    stringAdapter.toJson(writer, value.link)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
