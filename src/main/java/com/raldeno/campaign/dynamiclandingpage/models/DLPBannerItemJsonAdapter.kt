/*
 * Reads and writes DLPBannerItem as a JSON object with the keys "deepLink" and "media", passing
 * each value to an adapter looked up from the given Moshi. Reading accepts the keys in any order,
 * skips unknown keys and leaves missing ones null. Writing emits deepLink first, then media.
 */
package com.raldeno.campaign.dynamiclandingpage.models

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DLPBannerItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DLPBannerItem>() {
  /**
   * Option positions must match the when branches in fromJson: 0 is deepLink and 1 is media.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deepLink", "media")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "deepLink")

  private val nullableBWMediaAdapter: JsonAdapter<BWMedia?> =
      moshi.adapter(BWMedia::class.java, emptySet(), "media")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DLPBannerItem").append(')')
  }

  override fun fromJson(reader: JsonReader): DLPBannerItem {
    var deepLink: String? = null
    var media: BWMedia? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> deepLink = this.nullableStringAdapter.fromJson(reader)
        // If a key repeats, the last value read wins, because each match overwrites the local.
        1 -> media = this.nullableBWMediaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An input of {} or one with only unknown keys yields DLPBannerItem(null, null).
    return DLPBannerItem(
        deepLink = deepLink,
        media = media
    )
  }

  override fun toJson(writer: JsonWriter, value_: DLPBannerItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deepLink")
    this.nullableStringAdapter.toJson(writer, value_.deepLink)
    writer.name("media")
    this.nullableBWMediaAdapter.toJson(writer, value_.media)
    writer.endObject()
  }
}
