/*
 * Converts CheckoutOrder.ClickAndCollect to and from JSON, requiring both merchantLocationId and
 * collectPointId as non-null strings. fromJson gathers the keys in any order into nullable locals,
 * skips unknown ones and constructs the value after endObject; toJson writes the two keys in a
 * fixed order.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutOrder_ClickAndCollectJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrder.ClickAndCollect>() {
    /**
     * This order sets the selectName indices: 0 for merchantLocationId, 1 for collectPointId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("merchantLocationId", "collectPointId")
    /**
     * One String adapter serves both properties, despite its name.
     */
    private val merchantLocationIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "merchantLocationId")

    override fun fromJson(reader: JsonReader): CheckoutOrder.ClickAndCollect {
        var merchantLocationId: String? = null
        var collectPointId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> merchantLocationId = merchantLocationIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchantLocationId", "merchantLocationId", reader)
                // {"collectPointId":null} fails here with unexpectedNull instead of reaching the
                // constructor.
                1 -> collectPointId = merchantLocationIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("collectPointId", "collectPointId", reader)
                -1 -> {
                    // Both the unmatched name and its value must be consumed; otherwise the reader
                    // would still sit on the value when the loop asks for the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"merchantLocationId":"m1"} passes the loop but fails here with
        // missingProperty for collectPointId.
        return CheckoutOrder.ClickAndCollect(
                merchantLocationId = merchantLocationId ?: throw Util.missingProperty("merchantLocationId", "merchantLocationId", reader),
                collectPointId = collectPointId ?: throw Util.missingProperty("collectPointId", "collectPointId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CheckoutOrder.ClickAndCollect?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("merchantLocationId")
        merchantLocationIdAdapter.toJson(writer, value_.merchantLocationId)
        writer.name("collectPointId")
        merchantLocationIdAdapter.toJson(writer, value_.collectPointId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckoutOrder.ClickAndCollect)"
    }
}
