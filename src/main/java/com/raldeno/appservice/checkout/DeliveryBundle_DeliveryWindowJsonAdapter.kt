/*
 * Converts a DeliveryBundle.DeliveryWindow to and from a JSON object that holds a window type and
 * two Joda DateTime bounds. One DateTime adapter, obtained from the supplied Moshi, decodes and
 * encodes both min and max. fromJson collects the three keys in any order and builds the window
 * after the object closes, and toJson writes them back in a fixed order.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.joda.time.DateTime

class DeliveryBundle_DeliveryWindowJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeliveryBundle.DeliveryWindow>() {
  /**
   * Indexes 0 to 2 here must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "min", "max")

  private val typeAdapter: JsonAdapter<DeliveryBundle.DeliveryWindowType?> = moshi.adapter(DeliveryBundle.DeliveryWindowType::class.java,
      kotlin.collections.emptySet<Annotation>(), "type")

  /**
   * The supplied Moshi must already be able to handle Joda DateTime, or this lookup fails when the
   * adapter is constructed; the same adapter also serves max.
   */
  private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      kotlin.collections.emptySet<Annotation>(), "min")

  override fun fromJson(reader: JsonReader): DeliveryBundle.DeliveryWindow {
    reader.beginObject()
    var type: DeliveryBundle.DeliveryWindowType? = null
    var min: DateTime? = null
    var max: DateTime? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader)
        1 -> min = dateTimeAdapter.fromJson(reader)
        2 -> max = dateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeliveryBundle.DeliveryWindow(
        type = type,
        min = min,
        max = max
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeliveryBundle.DeliveryWindow?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("min")
    dateTimeAdapter.toJson(writer, value_.min)
    writer.name("max")
    dateTimeAdapter.toJson(writer, value_.max)
    writer.endObject()
  }

  /**
   * 51 is exact: 21 for the prefix, 29 for "DeliveryBundle.DeliveryWindow" and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("DeliveryBundle.DeliveryWindow").append(')') }
}
