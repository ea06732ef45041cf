/*
 * Converts a Promotion to and from a JSON object with the keys "id" and "offers". Each value is
 * handed to a delegate adapter that Moshi supplies at construction, so the offers list is decoded
 * element by element by Moshi's adapter for Promotion.Offer.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class PromotionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Promotion>() {
  /**
   * The position of each name here is what selectName returns, so 0 means id and 1 means offers in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "offers")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val offersAdapter: JsonAdapter<List<Promotion.Offer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Promotion.Offer::class.java),
      emptySet(), "offers")

  override fun fromJson(reader: JsonReader): Promotion {
    // Both start null and stay null when their key is absent; a repeated key overwrites the
    // earlier value, so the last one wins.
    var id: String? = null
    var offers: List<Promotion.Offer>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader)
        1 -> offers = offersAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Promotion(id, offers)
  }

  override fun toJson(writer: JsonWriter, value_: Promotion?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("offers")
    offersAdapter.toJson(writer, value_.offers)
    writer.endObject()
  }

  /**
   * The capacity 31 is the exact length of the result: 21 for the prefix, 9 for the name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Promotion").append(')') }
}
