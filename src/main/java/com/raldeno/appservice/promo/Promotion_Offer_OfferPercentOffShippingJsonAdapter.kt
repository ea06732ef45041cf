/*
 * Reads and writes Promotion.Offer.OfferPercentOffShipping: a currency code, four numeric values
 * and a list of delivery capabilities. fromJson reads keys in any order into locals and clears one
 * mask bit per numeric key found. It then either calls the constructor directly or, through
 * reflection, the default-arguments constructor, whose lookup is cached in constructorCache.
 * toJson writes all six keys in a fixed order through the same delegate adapters.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Promotion_Offer_OfferPercentOffShippingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Promotion.Offer.OfferPercentOffShipping>() {
  /**
   * Indexes 0 to 5 select the branches in fromJson; deliveryCapabilities is index 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currencyCode",
      "discountPercentage", "minValue", "maxValue", "maxDiscountValue", "deliveryCapabilities")

  private val currencyCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currencyCode")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "discountPercentage")

  /**
   * Moshi builds this list adapter from the List type parameterized with DeliveryCapabilities, so
   * each element goes through the adapter Moshi has for that element type.
   */
  private val deliveryCapabilitiesAdapter:
      JsonAdapter<List<Promotion.Offer.OfferPercentOffShipping.DeliveryCapabilities>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Promotion.Offer.OfferPercentOffShipping.DeliveryCapabilities::class.java), emptySet(), "deliveryCapabilities")

  @Volatile
  private var constructorCache: Constructor<Promotion.Offer.OfferPercentOffShipping>? = null

  override fun fromJson(reader: JsonReader): Promotion.Offer.OfferPercentOffShipping {
    var currencyCode: String? = null
    var discountPercentage: Double? = null
    var minValue: Double? = null
    var maxValue: Double? = null
    var maxDiscountValue: Double? = null
    var deliveryCapabilities: List<Promotion.Offer.OfferPercentOffShipping.DeliveryCapabilities>? = null
    // Bits 1 to 4 belong to the four numeric keys and are cleared when each is read, even when the
    // value is null; reading deliveryCapabilities clears no bit.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currencyCode = currencyCodeAdapter.fromJson(reader)
        1 -> {
          discountPercentage = doubleAdapter.fromJson(reader)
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
        4 -> {
          maxDiscountValue = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // Only this local changes here; the mask is left as it was.
        5 -> deliveryCapabilities = deliveryCapabilitiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 0 and 5 are never cleared and are set on both sides, so only the four numeric keys
    // decide the path. Example: all four numeric keys but no deliveryCapabilities gives exactly
    // 0xffffffe1, so the direct constructor runs with deliveryCapabilities = null; dropping
    // minValue leaves bit 2 set and takes the reflective path.
    return if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Promotion.Offer.OfferPercentOffShipping(
        currencyCode = currencyCode,
        discountPercentage = discountPercentage,
        minValue = minValue,
        maxValue = maxValue,
        maxDiscountValue = maxDiscountValue,
        deliveryCapabilities = deliveryCapabilities
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Promotion.Offer.OfferPercentOffShipping> =
          this.constructorCache ?: Promotion.Offer.OfferPercentOffShipping::class.java.getDeclaredConstructor(
          String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
          Double::class.javaObjectType, Double::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorCache = it }
      // The mask and a null marker follow the six property values, matching the parameter types
      // passed to getDeclaredConstructor above.
      localConstructor.newInstance(
          currencyCode,
          discountPercentage,
          minValue,
          maxValue,
          maxDiscountValue,
          deliveryCapabilities,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws before any output is written, so the writer is never left with a
   * half-written object.
   */
  override fun toJson(writer: JsonWriter, value_: Promotion.Offer.OfferPercentOffShipping?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currencyCode")
    currencyCodeAdapter.toJson(writer, value_.currencyCode)
    writer.name("discountPercentage")
    doubleAdapter.toJson(writer, value_.discountPercentage)
    writer.name("minValue")
    doubleAdapter.toJson(writer, value_.minValue)
    writer.name("maxValue")
    doubleAdapter.toJson(writer, value_.maxValue)
    writer.name("maxDiscountValue")
    doubleAdapter.toJson(writer, value_.maxDiscountValue)
    writer.name("deliveryCapabilities")
    deliveryCapabilitiesAdapter.toJson(writer, value_.deliveryCapabilities)
    writer.endObject()
  }

  /**
   * The capacity 61 is 21 for the prefix, 39 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("Promotion.Offer.OfferPercentOffShipping")
      .append(')') }
}
