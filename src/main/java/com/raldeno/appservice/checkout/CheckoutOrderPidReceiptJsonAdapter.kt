/*
 * Converts CheckoutOrderPidReceipt to and from a two-key JSON object, using one cached non-null
 * String adapter for both IDs. fromJson collects the keys in any order and builds the receipt only
 * after endObject; toJson writes checkoutOrderId, then personalIdId.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutOrderPidReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrderPidReceipt>() {
    /**
     * Indices 0 and 1 from selectName follow this key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("checkoutOrderId", "personalIdId")
    private val checkoutOrderIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "checkoutOrderId")

    override fun fromJson(reader: JsonReader): CheckoutOrderPidReceipt {
        var checkoutOrderId: String? = null
        var personalIdId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Explicit nulls fail here; a repeated key keeps its last value.
                0 -> checkoutOrderId = checkoutOrderIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkoutOrderId", "checkoutOrderId", reader)
                1 -> personalIdId = checkoutOrderIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("personalIdId", "personalIdId", reader)
                -1 -> {
                    // Keys outside options are skipped along with their values, whatever their
                    // type.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are caught only now: {} reports checkoutOrderId first, because the elvis
        // checks run in argument order.
        return CheckoutOrderPidReceipt(
                checkoutOrderId = checkoutOrderId ?: throw Util.missingProperty("checkoutOrderId", "checkoutOrderId", reader),
                personalIdId = personalIdId ?: throw Util.missingProperty("personalIdId", "personalIdId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CheckoutOrderPidReceipt?) {
        // Null is rejected instead of written, so callers that may pass null need the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("checkoutOrderId")
        checkoutOrderIdAdapter.toJson(writer, value_.checkoutOrderId)
        writer.name("personalIdId")
        checkoutOrderIdAdapter.toJson(writer, value_.personalIdId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckoutOrderPidReceipt)"
    }
}
