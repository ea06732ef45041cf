/*
 * Reads and writes PandaWebViewTrackingData.Tracking as a JSON object with the keys trackingName
 * and trackingAttributes. Each value goes through its own delegate adapter taken from the Moshi
 * instance. fromJson keeps a bit mask of the keys that were missing. From that mask it chooses
 * between a direct constructor call and a defaults constructor found by reflection, which is
 * looked up once and then cached.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PandaWebViewTrackingData_TrackingJsonAdapter(moshi: Moshi) :
    JsonAdapter<PandaWebViewTrackingData.Tracking>() {
  /**
   * selectName returns 0 for trackingName and 1 for trackingAttributes, in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("trackingName", "trackingAttributes")

  private val trackingNameAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "trackingName")

  /**
   * Delegate for a single map with string keys and values of any JSON type.
   */
  private val trackingAttributesAdapter: JsonAdapter<MutableMap<String, Any?>> =
      moshi.adapter<MutableMap<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "trackingAttributes")

  @Volatile
  private var constructorRef: Constructor<PandaWebViewTrackingData.Tracking>? = null

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("PandaWebViewTrackingData.Tracking").append(')')
  }

  override fun fromJson(reader: JsonReader): PandaWebViewTrackingData.Tracking {
      reader.beginObject()
      var trackingName: String? = null
      var trackingAttributes: MutableMap<String, Any?>? = null
      // Bit 0 is cleared when trackingName is read and bit 1 when trackingAttributes is read; a
      // key that appears twice keeps its last value.
      var mask0 = -1
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // trackingName
                  trackingName = trackingNameAdapter.fromJson(reader)
                  mask0 = mask0 and -2
              }
              1 -> {
                  // trackingAttributes
                  trackingAttributes = trackingAttributesAdapter.fromJson(reader)
                  mask0 = mask0 and -3
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Only -4, with both bits cleared, means every key was present.
      return if (mask0 == -4) {
          @Suppress("UNCHECKED_CAST") PandaWebViewTrackingData.Tracking(
              trackingName = trackingName,
              trackingAttributes = trackingAttributes
          )
      } else {
          // Example: an empty object {} leaves mask0 at -1, so the reflective constructor applies
          // the declared defaults for both parameters and ignores the nulls passed in their slots.
          val localConstructor: Constructor<PandaWebViewTrackingData.Tracking> =
              this.constructorRef ?:
                  PandaWebViewTrackingData.Tracking::class.java.getDeclaredConstructor(String::class.java,
                  Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          localConstructor.newInstance(
              trackingName,
              trackingAttributes,
              mask0,
              null
          )
      }
  }

  /**
   * Writes trackingName and then trackingAttributes, and throws on a null value instead of
   * emitting JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: PandaWebViewTrackingData.Tracking?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("trackingName")
      trackingNameAdapter.toJson(writer, value_.trackingName)
      writer.name("trackingAttributes")
      trackingAttributesAdapter.toJson(writer, value_.trackingAttributes)
      writer.endObject()
  }
}
