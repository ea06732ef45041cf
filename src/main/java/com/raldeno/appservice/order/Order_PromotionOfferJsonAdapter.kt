/*
 * Reads and writes Order.PromotionOffer as a JSON object with the keys shippingOffers and
 * merchantOrderCode. Each value goes through its own adapter, fetched from the Moshi instance when
 * this adapter is built. fromJson walks the object once, matching each key against a prebuilt
 * option table and keeping the value in a local, then builds the offer from whatever it found.
 * toJson writes both keys in a fixed order.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Order_PromotionOfferJsonAdapter(moshi: Moshi) : JsonAdapter<Order.PromotionOffer>() {

    /**
     * The index order here is what the when branches in fromJson rely on: 0 is shippingOffers and
     * 1 is merchantOrderCode.
     */
    private val options = JsonReader.Options.of("shippingOffers", "merchantOrderCode")

    private val shippingOffersAdapter: JsonAdapter<List<Order.PromotionOffer.ShippingOffer>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Order.PromotionOffer.ShippingOffer::class.java), emptySet(), "shippingOffers")

    private val merchantOrderCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "merchantOrderCode")

    override fun fromJson(reader: JsonReader): Order.PromotionOffer {
        var shippingOffers: List<Order.PromotionOffer.ShippingOffer>? = null
        var merchantOrderCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shippingOffers = shippingOffersAdapter.fromJson(reader)
                1 -> merchantOrderCode = merchantOrderCodeAdapter.fromJson(reader)
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no missing-key check, so an absent key leaves its local null, and a repeated
        // key keeps the last value read.
        return Order.PromotionOffer(shippingOffers, merchantOrderCode)
    }

    override fun toJson(writer: JsonWriter, value_: Order.PromotionOffer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shippingOffers")
        shippingOffersAdapter.toJson(writer, value_.shippingOffers)
        writer.name("merchantOrderCode")
        merchantOrderCodeAdapter.toJson(writer, value_.merchantOrderCode)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Order.PromotionOffer)"
}
