/*
 * Reads and writes a DynamicLandingModel as a JSON object with eight named fields: four strings
 * plus men and women lists of banners and sub-keys. fromJson makes one pass over the object,
 * matches each name to an index in a fixed name table, and hands the value to one of three nested
 * adapters. toJson writes the same eight names in the same order through those same adapters.
 */
package com.raldeno.campaign.dynamiclandingpage.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [DynamicLandingModel] with Moshi.
 */
class DynamicLandingModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DynamicLandingModel>() {
  /**
   * Name table for selectName: each name's position is its case number in fromJson, so reordering
   * or inserting names here means renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "pageTitle",
      "menFallbackDeeplink", "womenFallbackDeeplink", "menBanners", "womenBanners", "menSubKeys",
      "womenSubKeys")

  /**
   * One String adapter serves all four string fields, both when reading and when writing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "key")

  /**
   * Shared by menBanners and womenBanners, because both have the type List<DLPBannerItem>.
   */
  private val menBannersAdapter: JsonAdapter<List<DLPBannerItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DLPBannerItem::class.java),
      emptySet(), "menBanners")

  /**
   * Shared by menSubKeys and womenSubKeys, because both have the type List<DLPSubKeyItem>.
   */
  private val menSubKeysAdapter: JsonAdapter<List<DLPSubKeyItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DLPSubKeyItem::class.java),
      emptySet(), "menSubKeys")

  /**
   * Any field missing from the JSON stays null in the result. If a name appears twice, the later
   * value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): DynamicLandingModel {
    var key: String? = null
    var pageTitle: String? = null
    var menFallbackDeeplink: String? = null
    var womenFallbackDeeplink: String? = null
    var menBanners: List<DLPBannerItem>? = null
    var womenBanners: List<DLPBannerItem>? = null
    var menSubKeys: List<DLPSubKeyItem>? = null
    var womenSubKeys: List<DLPSubKeyItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> key = this.stringAdapter.fromJson(reader)
        1 -> pageTitle = this.stringAdapter.fromJson(reader)
        2 -> menFallbackDeeplink = this.stringAdapter.fromJson(reader)
        3 -> womenFallbackDeeplink = this.stringAdapter.fromJson(reader)
        4 -> menBanners = this.menBannersAdapter.fromJson(reader)
        5 -> womenBanners = this.menBannersAdapter.fromJson(reader)
        6 -> menSubKeys = this.menSubKeysAdapter.fromJson(reader)
        7 -> womenSubKeys = this.menSubKeysAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is skipped as well, including any nested object or array, so the
          // reader stops at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DynamicLandingModel(
        key = key,
        pageTitle = pageTitle,
        menFallbackDeeplink = menFallbackDeeplink,
        womenFallbackDeeplink = womenFallbackDeeplink,
        menBanners = menBanners,
        womenBanners = womenBanners,
        menSubKeys = menSubKeys,
        womenSubKeys = womenSubKeys
    )
  }

  /**
   * A null model throws instead of being written as JSON null. Each field goes through the same
   * adapter that fromJson uses to read it.
   */
  override fun toJson(writer: JsonWriter, value_: DynamicLandingModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    this.stringAdapter.toJson(writer, value_.key)
    writer.name("pageTitle")
    this.stringAdapter.toJson(writer, value_.pageTitle)
    writer.name("menFallbackDeeplink")
    this.stringAdapter.toJson(writer, value_.menFallbackDeeplink)
    writer.name("womenFallbackDeeplink")
    this.stringAdapter.toJson(writer, value_.womenFallbackDeeplink)
    writer.name("menBanners")
    this.menBannersAdapter.toJson(writer, value_.menBanners)
    writer.name("womenBanners")
    this.menBannersAdapter.toJson(writer, value_.womenBanners)
    writer.name("menSubKeys")
    this.menSubKeysAdapter.toJson(writer, value_.menSubKeys)
    writer.name("womenSubKeys")
    this.menSubKeysAdapter.toJson(writer, value_.womenSubKeys)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DynamicLandingModel").append(')')
  }
}
