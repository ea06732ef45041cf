/*
 * Converts Order.PromotionOffer.ShippingOffer to and from a JSON object holding a single discount
 * value. fromJson reads the object key by key, and toJson writes that one key back.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Order_PromotionOffer_ShippingOfferJsonAdapter(moshi: Moshi) : JsonAdapter<Order.PromotionOffer.ShippingOffer>() {

    private val options = JsonReader.Options.of("discount")

    /**
     * Asking for the boxed Double class rather than primitive double lets a JSON null come back as
     * null instead of failing.
     */
    private val discountAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "discount")

    override fun fromJson(reader: JsonReader): Order.PromotionOffer.ShippingOffer {
        reader.beginObject()
        var discount: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> discount = discountAdapter.fromJson(reader)
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without discount, such as {}, yields ShippingOffer(null), and a repeated
        // discount key keeps the last value.
        return Order.PromotionOffer.ShippingOffer(discount)
    }

    override fun toJson(writer: JsonWriter, value_: Order.PromotionOffer.ShippingOffer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("discount")
        // When discount is null, the writer's serializeNulls setting decides whether the key
        // appears in the output.
        discountAdapter.toJson(writer, value_.discount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Order.PromotionOffer.ShippingOffer)"
}
