/*
 * Converts a JSON object holding one optional valueOffers list to an Order.Item.ItemPromotionOffer
 * and back, delegating the list's elements to the adapter Moshi supplies for ValueOffer.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// auto generated json adapter for `Order.Item.ItemPromotionOffer`

class Order_Item_ItemPromotionOfferJsonAdapter(moshi: Moshi) :
        JsonAdapter<Order.Item.ItemPromotionOffer>() {
    /**
     * valueOffers is the only recognised key; its index 0 is the branch tested in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("valueOffers")
    private val valueOffersAdapter: JsonAdapter<List<Order.Item.ItemPromotionOffer.ValueOffer>?> =
            moshi.adapter<List<Order.Item.ItemPromotionOffer.ValueOffer>?>(Types.newParameterizedType(List::class.java,
            Order.Item.ItemPromotionOffer.ValueOffer::class.java), emptySet(), "valueOffers")

    override fun fromJson(reader: JsonReader): Order.Item.ItemPromotionOffer {
        reader.beginObject()
        var valueOffers: List<Order.Item.ItemPromotionOffer.ValueOffer>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A missing key or a JSON null both leave valueOffers null; a repeated key keeps
                // the last value.
                0 -> valueOffers = this.valueOffersAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after endObject, so a truncated object fails in the reader
        // rather than yielding a partial offer.
        return Order.Item.ItemPromotionOffer(valueOffers)
    }

    override fun toJson(writer: JsonWriter, value: Order.Item.ItemPromotionOffer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("valueOffers")
        // The key is always written; a null list goes to the delegate adapter.
        this.valueOffersAdapter.toJson(writer, value.valueOffers)
        writer.endObject()
    }

    /**
     * 51 = 21 characters of prefix + 29 of "Order.Item.ItemPromotionOffer" + 1 for the closing
     * parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(51).append("GeneratedJsonAdapter(")
                .append("Order.Item.ItemPromotionOffer").append(')').toString()
    }
}
