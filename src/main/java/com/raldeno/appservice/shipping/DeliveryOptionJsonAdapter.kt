/*
 * Reads and writes DeliveryOption as a JSON object, using Moshi adapters resolved once per adapter
 * instance. fromJson fills four locals from recognised keys, skips any others and builds the
 * object, leaving null anything that was missing. toJson passes each field to its adapter in a
 * fixed order. Start and end times share one LocalTime adapter, and isEnabled goes through an
 * adapter qualified with NullableBool.
 */
package com.raldeno.appservice.shipping

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.joda.time.LocalTime

class DeliveryOptionJsonAdapter(moshi: Moshi) : JsonAdapter<DeliveryOption>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("deliveryType", "startTime", "endTime", "isEnabled")

  private val deliveryTypeAdapter: JsonAdapter<DeliveryType?> =
      moshi.adapter<DeliveryType?>(DeliveryType::class.java, emptySet(), "deliveryType")

  /**
   * Reused for both startTime and endTime, since both are LocalTime values with no qualifier.
   */
  private val localTimeAdapter: JsonAdapter<LocalTime?> =
      moshi.adapter<LocalTime?>(LocalTime::class.java, emptySet(), "startTime")

  /**
   * Looked up with javaObjectType and the NullableBool qualifier, so a boxed, nullable Boolean
   * adapter is chosen rather than the primitive one.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      setOf(NullableBool()), "isEnabled")

  override fun fromJson(reader: JsonReader): DeliveryOption {
    var deliveryType: DeliveryType? = null
    var startTime: LocalTime? = null
    var endTime: LocalTime? = null
    var isEnabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order in options: 0 deliveryType, 1 startTime, 2 endTime, 3 isEnabled,
      // and -1 for unknown keys.
      when (reader.selectName(options)) {
        0 -> deliveryType = deliveryTypeAdapter.fromJson(reader)
        1 -> startTime = localTimeAdapter.fromJson(reader)
        2 -> endTime = localTimeAdapter.fromJson(reader)
        3 -> isEnabled = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeliveryOption(
        deliveryType = deliveryType,
        startTime = startTime,
        endTime = endTime,
        isEnabled = isEnabled
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeliveryOption?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deliveryType")
    deliveryTypeAdapter.toJson(writer, value_.deliveryType)
    writer.name("startTime")
    localTimeAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    localTimeAdapter.toJson(writer, value_.endTime)
    writer.name("isEnabled")
    booleanAdapter.toJson(writer, value_.isEnabled)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DeliveryOption").append(')') }
}
