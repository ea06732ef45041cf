/*
 * Converts JSON objects to and from PandaWebViewTrackingData.ImpressionTracking for Moshi, using
 * the keys trackingName and impressions. fromJson accepts the keys in any order and clears one bit
 * of mask0 for each key it sees. When both keys were seen, it calls the constructor directly;
 * otherwise it uses a constructor found by reflection and cached in constructorRef, so that absent
 * keys take their declared defaults. toJson writes both keys through the same two delegate
 * adapters.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PandaWebViewTrackingData_ImpressionTrackingJsonAdapter(moshi: Moshi) :
    JsonAdapter<PandaWebViewTrackingData.ImpressionTracking>() {
  /**
   * The order of names sets the selectName results: 0 is trackingName and 1 is impressions.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("trackingName", "impressions")

  private val trackingNameAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "trackingName")

  private val impressionsAdapter: JsonAdapter<List<MutableMap<String, Any?>>> =
      moshi.adapter<List<MutableMap<String, Any?>>>(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)),
      emptySet(), "impressions")

  /**
   * Filled in on the first fromJson call that needs it, then reused; it is volatile so that other
   * threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<PandaWebViewTrackingData.ImpressionTracking>? = null

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("PandaWebViewTrackingData.ImpressionTracking")
      append(')')
  }

  override fun fromJson(reader: JsonReader): PandaWebViewTrackingData.ImpressionTracking {
      reader.beginObject()
      var trackingName: String? = null
      var impressions: List<MutableMap<String, Any?>>? = null
      // All bits start set, and a set bit means the key was absent: bit 0 is trackingName and bit
      // 1 is impressions.
      var mask0 = -1
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // trackingName
                  trackingName = trackingNameAdapter.fromJson(reader)
                  mask0 = mask0 and -2
              }
              1 -> {
                  // impressions
                  impressions = impressionsAdapter.fromJson(reader)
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
      // -4 is -1 with bits 0 and 1 cleared, so both keys appeared, even if one of their values was
      // JSON null.
      return if (mask0 == -4) {
          @Suppress("UNCHECKED_CAST") PandaWebViewTrackingData.ImpressionTracking(
              trackingName = trackingName,
              impressions = impressions
          )
      } else {
          // Example: {"trackingName":"a"} leaves mask0 at -2, so bit 1 stays set and the Kotlin
          // defaults constructor uses the declared default for impressions; the final null fills
          // the DefaultConstructorMarker slot.
          val localConstructor: Constructor<PandaWebViewTrackingData.ImpressionTracking> =
              this.constructorRef ?:
                  PandaWebViewTrackingData.ImpressionTracking::class.java.getDeclaredConstructor(String::class.java,
                  List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          localConstructor.newInstance(
              trackingName,
              impressions,
              mask0,
              null
          )
      }
  }

  /**
   * A null value_ throws rather than writing JSON null, and both keys are written in a fixed
   * order.
   */
  override fun toJson(writer: JsonWriter, value_: PandaWebViewTrackingData.ImpressionTracking?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("trackingName")
      trackingNameAdapter.toJson(writer, value_.trackingName)
      writer.name("impressions")
      impressionsAdapter.toJson(writer, value_.impressions)
      writer.endObject()
  }
}
