/*
 * Maps a Promotion.Offer to and from a JSON object holding a "type" key and three nested offer
 * objects. Each nested object is read and written by its own adapter taken from Moshi, so the
 * money-off, percent-off and shipping shapes are parsed separately. They are combined into one
 * Offer only after the closing brace is consumed. The type value and the nested objects are read
 * independently of one another.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class Promotion_OfferJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Promotion.Offer>() {
  /**
   * Positions 0 to 3 match the branches in fromJson, and -1 stands for any name not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "offerMoneyOff", "offerPercentOff", "offerPercentOffShipping")

  private val typeAdapter: JsonAdapter<Promotion.OfferType> =
      moshi.adapter(Promotion.OfferType::class.java, emptySet(), "type")

  private val offerMoneyOffAdapter: JsonAdapter<Promotion.Offer.OfferMoneyOff> =
      moshi.adapter(Promotion.Offer.OfferMoneyOff::class.java, emptySet(), "offerMoneyOff")

  private val offerPercentOffAdapter: JsonAdapter<Promotion.Offer.OfferPercentOff> =
      moshi.adapter(Promotion.Offer.OfferPercentOff::class.java, emptySet(), "offerPercentOff")

  private val offerPercentOffShippingAdapter:
      JsonAdapter<Promotion.Offer.OfferPercentOffShipping> = moshi.adapter(
      Promotion.Offer.OfferPercentOffShipping::class.java, emptySet(), "offerPercentOffShipping")

  override fun fromJson(reader: JsonReader): Promotion.Offer {
    // A key left out of the input stays null and reaches the Offer constructor as null; if a key
    // repeats, the later value replaces the earlier one.
    var type: Promotion.OfferType? = null
    var offerMoneyOff: Promotion.Offer.OfferMoneyOff? = null
    var offerPercentOff: Promotion.Offer.OfferPercentOff? = null
    var offerPercentOffShipping: Promotion.Offer.OfferPercentOffShipping? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader)
        1 -> offerMoneyOff = offerMoneyOffAdapter.fromJson(reader)
        2 -> offerPercentOff = offerPercentOffAdapter.fromJson(reader)
        3 -> offerPercentOffShipping = offerPercentOffShippingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader on the next key, so extra keys
          // in the JSON do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Promotion.Offer(type, offerMoneyOff, offerPercentOff, offerPercentOffShipping)
  }

  override fun toJson(writer: JsonWriter, value_: Promotion.Offer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are written in this fixed order on every call, one per Offer property.
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("offerMoneyOff")
    offerMoneyOffAdapter.toJson(writer, value_.offerMoneyOff)
    writer.name("offerPercentOff")
    offerPercentOffAdapter.toJson(writer, value_.offerPercentOff)
    writer.name("offerPercentOffShipping")
    offerPercentOffShippingAdapter.toJson(writer, value_.offerPercentOffShipping)
    writer.endObject()
  }

  /**
   * The capacity 37 is 21 for the prefix, 15 for "Promotion.Offer" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Promotion.Offer").append(')') }
}
