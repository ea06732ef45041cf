/*
 * Converts DeliveryMethod to and from JSON with Moshi. The field adapters are looked up once when
 * this adapter is built and reused on every call. Reading matches keys against a fixed option list
 * and accepts missing or unknown keys. Writing hands both fields to their adapters, null ones
 * included.
 */
package com.raldeno.appservice.shipping

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DeliveryMethodJsonAdapter(moshi: Moshi) : JsonAdapter<DeliveryMethod>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "description")

  private val deliveryTypeAdapter: JsonAdapter<DeliveryType?> =
      moshi.adapter<DeliveryType?>(DeliveryType::class.java, emptySet(), "type")

  private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "description")

  override fun fromJson(reader: JsonReader): DeliveryMethod {
    var deliveryType: DeliveryType? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options (0 for type, 1 for description), or -1 for
      // any other key.
      when (reader.selectName(options)) {
        0 -> deliveryType = deliveryTypeAdapter.fromJson(reader)
        1 -> description = descriptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped, so the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeliveryMethod(
        type = deliveryType,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeliveryMethod?) {
    if (value_ == null) {
      // Only the object itself must be non-null; null fields are still passed on to the field
      // adapters.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    deliveryTypeAdapter.toJson(writer, value_.type)
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DeliveryMethod").append(')') }
}
