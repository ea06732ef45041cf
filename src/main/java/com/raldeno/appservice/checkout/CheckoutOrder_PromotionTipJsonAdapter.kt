/*
 * Maps CheckoutOrder.PromotionTip to and from a JSON object with keys type and msg, using one
 * string adapter for both. A missing key leaves its value null, and unknown keys are skipped with
 * their values.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckoutOrder_PromotionTipJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrder.PromotionTip>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "msg")

    /**
     * Resolved once and reused for both keys, although it is looked up under the name type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * A capacity of 48 is the exact length of the text built: 21 + 26 + 1 characters.
     */
    override fun toString(): String = buildString(48) {
			append("GeneratedJsonAdapter(").append("CheckoutOrder.PromotionTip").append(')')
		}

    override fun fromJson(reader: JsonReader): CheckoutOrder.PromotionTip {
        reader.beginObject()
        var type: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> type = stringAdapter.fromJson(reader)
                // The msg key is read into message and passed by position, so the constructor's
                // second parameter must stay the message.
                1 -> message = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CheckoutOrder.PromotionTip(type, message)
    }

    override fun toJson(writer: JsonWriter, value_: CheckoutOrder.PromotionTip?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("msg")
        // Written back from the msg property under the same key that fromJson reads.
        stringAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }
}
