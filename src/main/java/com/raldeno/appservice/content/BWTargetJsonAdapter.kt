/*
 * Maps a BWTarget to and from a JSON object with eight optional string keys, such as benefits,
 * platform and the start and end times, which stay raw text here. A single String adapter serves
 * every key. Reading fills one local per key, skips unknown keys and builds the target once the
 * object closes, so absent keys end up null. The strings it yields are what
 * BWSegmentation.fromTarget turns into sets and dates.
 */
package com.raldeno.appservice.content

class BWTargetJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<BWTarget>() {
  /**
   * The order of these names fixes the indices 0 to 7 matched in fromJson, so adding or reordering
   * a key means changing both together.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("benefits", "segments", "userType", "accessTier",
      "platform", "startTime", "endTime", "selectedGender")
  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "benefits")
  override fun toString(): String {
    return buildString(30) {
          append("GeneratedJsonAdapter(").append("BWTarget").append(')')
        }
  }
  override fun fromJson(reader: com.squareup.moshi.JsonReader): com.raldeno.appservice.content.BWTarget {
    var benefits: kotlin.String? = null
    var segments: kotlin.String? = null
    var userType: kotlin.String? = null
    var accessTier: kotlin.String? = null
    var platform: kotlin.String? = null
    var startTime: kotlin.String? = null
    var endTime: kotlin.String? = null
    var selectedGender: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"platform": "android", "foo": 3} gives index 4 for platform and -1 for foo, so
      // only platform is set and the other seven fields stay null.
      when (reader.selectName(options)) {
        0 -> benefits = stringAdapter.fromJson(reader)
        1 -> segments = stringAdapter.fromJson(reader)
        2 -> userType = stringAdapter.fromJson(reader)
        3 -> accessTier = stringAdapter.fromJson(reader)
        4 -> platform = stringAdapter.fromJson(reader)
        5 -> startTime = stringAdapter.fromJson(reader)
        6 -> endTime = stringAdapter.fromJson(reader)
        7 -> selectedGender = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BWTarget(
        benefits = benefits,
        segments = segments,
        userType = userType,
        accessTier = accessTier,
        platform = platform,
        startTime = startTime,
        endTime = endTime,
        selectedGender = selectedGender
        )
  }
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: com.raldeno.appservice.content.BWTarget?) {
    if (value_ == null) {
      throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight keys are always written in the same order, and a null field goes out as a JSON
    // null.
    writer.beginObject()
    writer.name("benefits")
    stringAdapter.toJson(writer, value_.benefits)
    writer.name("segments")
    stringAdapter.toJson(writer, value_.segments)
    writer.name("userType")
    stringAdapter.toJson(writer, value_.userType)
    writer.name("accessTier")
    stringAdapter.toJson(writer, value_.accessTier)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("startTime")
    stringAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    stringAdapter.toJson(writer, value_.endTime)
    writer.name("selectedGender")
    stringAdapter.toJson(writer, value_.selectedGender)
    writer.endObject()
  }
}
