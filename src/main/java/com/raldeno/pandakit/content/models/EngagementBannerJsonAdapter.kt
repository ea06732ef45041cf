/*
 * Reads and writes EngagementBanner as a JSON object of seven keys. Six are strings that share one
 * adapter, and the image goes through a BWMedia adapter. fromJson collects the values in local
 * variables and builds the banner only after the object ends. toJson writes all seven keys in
 * options order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EngagementBannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EngagementBanner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "tag", "subtitle", "cta",
      "image", "link", "touchpoint")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val imageAdapter: JsonAdapter<BWMedia?> = moshi.adapter(BWMedia::class.java, emptySet(),
      "image")

  override fun fromJson(reader: JsonReader): EngagementBanner {
    var title: String? = null
    var tag: String? = null
    var subtitle: String? = null
    var cta: String? = null
    var image: BWMedia? = null
    var link: String? = null
    var touchpoint: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For input {"touchpoint":"BAG","title":"Sale"}, selectName gives 6 and then 0, so key order
      // does not matter, and the five keys that are missing stay null.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> tag = stringAdapter.fromJson(reader)
        2 -> subtitle = stringAdapter.fromJson(reader)
        3 -> cta = stringAdapter.fromJson(reader)
        4 -> image = imageAdapter.fromJson(reader)
        5 -> link = stringAdapter.fromJson(reader)
        6 -> touchpoint = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EngagementBanner(
        title = title,
        tag = tag,
        subtitle = subtitle,
        cta = cta,
        image = image,
        link = link,
        touchpoint = touchpoint
    )
  }

  override fun toJson(writer: JsonWriter, value_: EngagementBanner?) {
    // A null banner is rejected here; only a nullSafe() wrapper around this adapter turns it into
    // a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("cta")
    stringAdapter.toJson(writer, value_.cta)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("touchpoint")
    stringAdapter.toJson(writer, value_.touchpoint)
    writer.endObject()
  }

  /**
   * 38 is the exact result length: 21 for the prefix, 16 for EngagementBanner and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("EngagementBanner").append(')')
  }
}
