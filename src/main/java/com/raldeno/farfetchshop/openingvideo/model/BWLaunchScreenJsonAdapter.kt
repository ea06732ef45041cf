/*
 * Converts BWLaunchScreen objects to and from JSON with Moshi. Each delegate adapter is fetched
 * from the Moshi instance once, at construction. Reading matches each key against a fixed option
 * table, passes the value to a delegate and keeps the result in a nullable local. The object is
 * built only after the closing brace, so key order in the input does not matter. Writing emits all
 * eleven keys in one fixed order.
 */
package com.raldeno.farfetchshop.openingvideo.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class BWLaunchScreenJsonAdapter(moshi: Moshi) : JsonAdapter<BWLaunchScreen>() {
  /**
   * selectName returns an index into this table, so the order here must match the when branches in
   * fromJson; for example "startDate" is index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("medias", "addAdTag", "silentVideo", "startDate",
      "endDate", "startHour", "endHour", "allowSkip", "frequency", "showWithOnboarding",
      "displayOptions")

  private val mediasAdapter: JsonAdapter<List<BWComplexMedia>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BWComplexMedia::class.java), emptySet(),
      "medias")

  /**
   * One shared Boolean adapter serves all four flag properties, even though the name argument
   * refers only to the first.
   */
  private val boolAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "addAdTag")

  private val dateTimeAdapter: JsonAdapter<DateTime> =
      moshi.adapter(DateTime::class.java, emptySet(), "startDate")

  /**
   * Boxed Int adapter, so a JSON null is accepted for the optional hours, unlike the primitive
   * intAdapter below.
   */
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "startHour")

  /**
   * Primitive Int adapter for frequency; a null result from it is turned into an error in
   * fromJson.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "frequency")

  private val displayOptionsAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(
      Map::class.java, String::class.java, Any::class.java), emptySet(), "displayOptions")

  override fun fromJson(reader: JsonReader): BWLaunchScreen {
    // Every property starts as null so that, after the loop, a required field that is still null
    // can be reported as missing instead of defaulted.
    var medias: List<BWComplexMedia>? = null
    var addAdTag: Boolean? = null
    var silentVideo: Boolean? = null
    var startDate: DateTime? = null
    var endDate: DateTime? = null
    var startHour: Int? = null
    var endHour: Int? = null
    var allowSkip: Boolean? = null
    var frequency: Int? = null
    var showWithOnboarding: Boolean? = null
    var displayOptions: Map<String, Any>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A known key yields its option index and any other key yields -1; a key that appears twice
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          medias = mediasAdapter.fromJson(reader)
        }
        1 -> {
          // A JSON null for a required property fails at once, naming both the property and its
          // JSON key.
          addAdTag = boolAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addAdTag", "addAdTag",
              reader)
        }
        2 -> {
          silentVideo = boolAdapter.fromJson(reader) ?: throw Util.unexpectedNull("silentVideo",
              "silentVideo", reader)
        }
        3 -> {
          startDate = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startDate",
              "startDate", reader)
        }
        4 -> {
          endDate = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endDate", "endDate",
              reader)
        }
        5 -> {
          // For the optional hours, a null value and an absent key both leave the field null
          // without error.
          startHour = integerAdapter.fromJson(reader)
        }
        6 -> {
          endHour = integerAdapter.fromJson(reader)
        }
        7 -> {
          allowSkip = boolAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowSkip", "allowSkip",
              reader)
        }
        8 -> {
          frequency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frequency", "frequency",
              reader)
        }
        9 -> {
          showWithOnboarding = boolAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "showWithOnboarding", "showWithOnboarding", reader)
        }
        10 ->
        {
          displayOptions = displayOptionsAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value too, nested content included, leaves the reader positioned at the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required properties that never appeared throw missingProperty here, while medias, startHour,
    // endHour and displayOptions may stay null.
    return BWLaunchScreen(
        medias,
        addAdTag ?: throw Util.missingProperty("addAdTag", "addAdTag", reader),
        silentVideo ?: throw Util.missingProperty("silentVideo", "silentVideo", reader),
        startDate ?: throw Util.missingProperty("startDate", "startDate", reader),
        endDate ?: throw Util.missingProperty("endDate", "endDate", reader),
        startHour,
        endHour,
        allowSkip ?: throw Util.missingProperty("allowSkip", "allowSkip", reader),
        frequency ?: throw Util.missingProperty("frequency", "frequency", reader),
        showWithOnboarding ?: throw Util.missingProperty("showWithOnboarding", "showWithOnboarding",
        reader), displayOptions)
  }

  override fun toJson(writer: JsonWriter, value: BWLaunchScreen?) {
    if (value == null) {
      // A null value is rejected instead of written as JSON null; callers that need null support
      // wrap this adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the option table used for reading.
    writer.beginObject()
    writer.name("medias")
    mediasAdapter.toJson(writer, value.medias)
    writer.name("addAdTag")
    boolAdapter.toJson(writer, value.addAdTag)
    writer.name("silentVideo")
    boolAdapter.toJson(writer, value.silentVideo)
    writer.name("startDate")
    dateTimeAdapter.toJson(writer, value.startDate)
    writer.name("endDate")
    dateTimeAdapter.toJson(writer, value.endDate)
    writer.name("startHour")
    integerAdapter.toJson(writer, value.startHour)
    writer.name("endHour")
    integerAdapter.toJson(writer, value.endHour)
    writer.name("allowSkip")
    boolAdapter.toJson(writer, value.allowSkip)
    writer.name("frequency")
    intAdapter.toJson(writer, value.frequency)
    writer.name("showWithOnboarding")
    boolAdapter.toJson(writer, value.showWithOnboarding)
    writer.name("displayOptions")
    displayOptionsAdapter.toJson(writer, value.displayOptions)
    writer.endObject()
  }

  /**
   * Label shown when the adapter is printed, for example in logs.
   */
  override fun toString(): String {
    return "GeneratedJsonAdapter(BWLaunchScreen)"
  }
}
