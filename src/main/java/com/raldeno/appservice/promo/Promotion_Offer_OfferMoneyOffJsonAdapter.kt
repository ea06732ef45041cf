/*
 * Reads and writes Promotion.Offer.OfferMoneyOff as a JSON object with a currency code and three
 * numeric amounts. While parsing, fromJson records in a bit mask which numeric keys were present.
 * If all three were, it calls the constructor normally; otherwise it calls, through reflection,
 * the constructor Kotlin provides for default arguments, so absent amounts take their declared
 * defaults. That reflected constructor is looked up once and kept in constructorCache.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Promotion_Offer_OfferMoneyOffJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Promotion.Offer.OfferMoneyOff>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currencyCode", "discountValue",
      "minValue", "maxValue")

  private val currencyCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currencyCode")

  /**
   * One adapter serves all three numeric keys, both when reading and when writing.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "discountValue")

  @Volatile
  private var constructorCache: Constructor<Promotion.Offer.OfferMoneyOff>? = null

  override fun fromJson(reader: JsonReader): Promotion.Offer.OfferMoneyOff {
    var currencyCode: String? = null
    var discountValue: Double? = null
    var minValue: Double? = null
    var maxValue: Double? = null
    // Every bit starts set, meaning "use the default" for that parameter. Reading discountValue
    // clears bit 1, minValue bit 2 and maxValue bit 3, even when the value read is null, so an
    // explicit null is passed rather than the default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currencyCode = currencyCodeAdapter.fromJson(reader)
        1 -> {
          discountValue = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          minValue = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          maxValue = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 has every bit set except 1, 2 and 3, so equality means all three numeric keys
    // appeared. Example: with only discountValue and minValue, -1 & ~2 & ~4 = 0xfffffff9, so the
    // reflective path runs with bit 3 still set and maxValue gets its default. Bit 0 is never
    // cleared and is set on both sides, so currencyCode never affects the choice.
    return if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Promotion.Offer.OfferMoneyOff(
        currencyCode = currencyCode,
        discountValue = discountValue,
        minValue = minValue,
        maxValue = maxValue
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Promotion.Offer.OfferMoneyOff> =
          this.constructorCache ?: Promotion.Offer.OfferMoneyOff::class.java.getDeclaredConstructor(
          String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
          Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // Arguments follow the parameter order, then the mask, then null for the marker parameter.
      localConstructor.newInstance(
          currencyCode,
          discountValue,
          minValue,
          maxValue,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Promotion.Offer.OfferMoneyOff?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currencyCode")
    currencyCodeAdapter.toJson(writer, value_.currencyCode)
    writer.name("discountValue")
    doubleAdapter.toJson(writer, value_.discountValue)
    writer.name("minValue")
    doubleAdapter.toJson(writer, value_.minValue)
    writer.name("maxValue")
    doubleAdapter.toJson(writer, value_.maxValue)
    writer.endObject()
  }

  /**
   * The capacity 51 is 21 for the prefix, 29 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("Promotion.Offer.OfferMoneyOff").append(')') }
}
