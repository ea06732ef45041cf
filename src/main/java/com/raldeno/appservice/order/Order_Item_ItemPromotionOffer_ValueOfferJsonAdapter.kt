/*
 * Converts a JSON object with one optional numeric discount to an
 * Order.Item.ItemPromotionOffer.ValueOffer and back, skipping every other key while reading.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// auto generated json adapter for `Order.Item.ItemPromotionOffer.ValueOffer`

class Order_Item_ItemPromotionOffer_ValueOfferJsonAdapter(moshi: Moshi) :
        JsonAdapter<Order.Item.ItemPromotionOffer.ValueOffer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("discount")
    /**
     * The boxed Double type (javaObjectType) is requested so that the adapter can carry a null
     * discount.
     */
    private val discountAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
            emptySet(), "discount")

    override fun fromJson(reader: JsonReader): Order.Item.ItemPromotionOffer.ValueOffer {
        reader.beginObject()
        var discount: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A missing discount key or a JSON null both produce a null discount; a repeated
                // key keeps the last value.
                0 -> discount = this.discountAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The offer is constructed only after the closing brace has been consumed.
        return Order.Item.ItemPromotionOffer.ValueOffer(discount)
    }

    override fun toJson(writer: JsonWriter, value: Order.Item.ItemPromotionOffer.ValueOffer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("discount")
        // The key is always written, even when discount is null.
        this.discountAdapter.toJson(writer, value.discount)
        writer.endObject()
    }

    /**
     * 62 = 21 characters of prefix + 40 of "Order.Item.ItemPromotionOffer.ValueOffer" + 1 for the
     * closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(62).append("GeneratedJsonAdapter(")
                .append("Order.Item.ItemPromotionOffer.ValueOffer").append(')').toString()
    }
}
