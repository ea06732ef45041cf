/*
 * Converts MyOffer to and from a JSON object with four optional keys. Each value goes to an
 * adapter that is looked up once from the Moshi instance at construction. Reading accepts absent,
 * null and unknown keys and leaves absent fields null, so {} reads as a MyOffer with every field
 * null. Writing passes all four fields to their adapters in a fixed order, whether or not a field
 * is null.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * {@link JsonAdapter} for {@link MyOffer}.
 */
public class MyOfferJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyOffer>() {
  /**
   * The positions must match the when branches in fromJson: 0 is type, 1 is offerMoneyOff, 2 is
   * offerPercentOff and 3 is offerPercentOffShipping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "offerMoneyOff",
      "offerPercentOff", "offerPercentOffShipping")

  /**
   * This is looked up with no qualifier annotations, so whatever adapter the Moshi instance
   * supplies for MyOfferType decides which strings are accepted and written.
   */
  private val typeAdapter: JsonAdapter<MyOfferType?> = moshi.adapter<MyOfferType?>(MyOfferType::class.java, emptySet(),
      "type")

  private val offerMoneyOffAdapter: JsonAdapter<Promotion.Offer.OfferMoneyOff?> =
      moshi.adapter<Promotion.Offer.OfferMoneyOff?>(Promotion.Offer.OfferMoneyOff::class.java,
      emptySet(), "offerMoneyOff")

  private val offerPercentOffAdapter: JsonAdapter<Promotion.Offer.OfferPercentOff?> =
      moshi.adapter<Promotion.Offer.OfferPercentOff?>(Promotion.Offer.OfferPercentOff::class.java,
      emptySet(), "offerPercentOff")

  private val offerPercentOffShippingAdapter:
      JsonAdapter<Promotion.Offer.OfferPercentOffShipping?> =
      moshi.adapter<Promotion.Offer.OfferPercentOffShipping?>(Promotion.Offer.OfferPercentOffShipping::class.java,
      emptySet(), "offerPercentOffShipping")

  /**
   * The capacity of 29 is 21 for the prefix, 7 for "MyOffer" and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("MyOffer").append(')') }

  public override fun fromJson(reader: JsonReader): MyOffer {
    var type: MyOfferType? = null
    var offerMoneyOff: Promotion.Offer.OfferMoneyOff? = null
    var offerPercentOff: Promotion.Offer.OfferPercentOff? = null
    var offerPercentOffShipping: Promotion.Offer.OfferPercentOffShipping? = null

    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one, because each branch
    // simply reassigns.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader on the next key, even when the
          // value is a nested object or array.
          reader.skipValue()
        }
        0 -> {
          type = typeAdapter.fromJson(reader)
        }
        1 -> {
          offerMoneyOff = offerMoneyOffAdapter.fromJson(reader)
        }
        2 -> {
          offerPercentOff = offerPercentOffAdapter.fromJson(reader)
        }
        3 -> {
          offerPercentOffShipping = offerPercentOffShippingAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return MyOffer(
        type = type,
        offerMoneyOff = offerMoneyOff,
        offerPercentOff = offerPercentOff,
        offerPercentOffShipping = offerPercentOffShipping
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MyOffer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
}
