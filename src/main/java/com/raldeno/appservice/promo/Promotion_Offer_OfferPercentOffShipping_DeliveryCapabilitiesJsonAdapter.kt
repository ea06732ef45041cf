/*
 * Reads and writes the delivery capabilities of a percent-off-shipping offer as a JSON object with
 * two optional fields. fromJson walks the object's names and matches each one to an index in the
 * options table. It hands each value to that field's adapter, and any field that is absent stays
 * null. toJson writes both names every time and passes null values to the field adapters rather
 * than leaving the names out.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Promotion_Offer_OfferPercentOffShipping_DeliveryCapabilitiesJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Promotion.Offer.OfferPercentOffShipping.DeliveryCapabilities>() {
	private val options: JsonReader.Options = JsonReader.Options.of("isOnlyOption",
			"shippingServiceId")

	/**
	 * The NullableBool qualifier picks whichever Boolean adapter this Moshi instance has
	 * registered for it, so that registration decides how JSON nulls are read and written.
	 */
	private val isOnlyOptionAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
			setOf(NullableBool()), "isOnlyOption")

	private val shippingServiceIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "shippingServiceId")

	override fun fromJson(reader: JsonReader): Promotion.Offer.OfferPercentOffShipping.DeliveryCapabilities {
		reader.beginObject()
		var isOnlyOption: Boolean? = null
		var shippingServiceId: String? = null
		while (reader.hasNext()) {
			// selectName returns the position in Options.of, so the cases 0 and 1 must keep the
			// same order as the names listed there.
			when (reader.selectName(options)) {
				0 -> isOnlyOption = isOnlyOptionAdapter.fromJson(reader)
				1 -> shippingServiceId = shippingServiceIdAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return Promotion.Offer.OfferPercentOffShipping.DeliveryCapabilities(
				isOnlyOption = isOnlyOption,
				shippingServiceId = shippingServiceId
		)
	}

	override fun toJson(writer: JsonWriter,
			value: Promotion.Offer.OfferPercentOffShipping.DeliveryCapabilities?) {
		if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		writer.beginObject()
		writer.name("isOnlyOption")
		isOnlyOptionAdapter.toJson(writer, value.isOnlyOption)
		writer.name("shippingServiceId")
		shippingServiceIdAdapter.toJson(writer, value.shippingServiceId)
		writer.endObject()
	}

	override fun toString(): String {
        val s = StringBuilder(82)
        s.append("GeneratedJsonAdapter(").append("Promotion.Offer.OfferPercentOffShipping.DeliveryCapabilities").append(')')
		return s.toString()
	}
}
