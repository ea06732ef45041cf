/*
 * Converts OrderReturnOption to and from JSON with Moshi, using the four keys
 * availableRefundPaymentTypes, merchantId, merchantOrderId and options. fromJson gathers each
 * recognised key into a local and builds the data class after the object closes, and toJson writes
 * all four keys in the same order. No key is required, so an empty object {} yields an
 * OrderReturnOption with every property null.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderReturnOptionJsonAdapter(moshi: Moshi) : JsonAdapter<OrderReturnOption>() {
    /**
     * selectName returns the index of a matched key in this list, so this order must stay aligned
     * with the when branches 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("availableRefundPaymentTypes", "merchantId", "merchantOrderId",
                    "options")
    private val availableRefundPaymentTypesAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "availableRefundPaymentTypes")
    /**
     * Also used for merchantOrderId, the only other String field.
     */
    private val merchantIdAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "merchantId")

    private val optionsAdapter: JsonAdapter<List<OrderReturnOption.Option>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OrderReturnOption.Option::class.java),
                    emptySet(), "options")

    override fun fromJson(reader: JsonReader): OrderReturnOption {
        reader.beginObject()
        var availableRefundPaymentTypes: List<String>? = null
        var merchantId: String? = null
        var merchantOrderId: String? = null
        var options: List<OrderReturnOption.Option>? = null
        while (reader.hasNext()) {
            // The this. qualifier is needed because the local options declared above shadows this
            // property inside fromJson.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unrecognised key is skipped together with its whole value, so parsing
                    // resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> availableRefundPaymentTypes = availableRefundPaymentTypesAdapter.fromJson(reader)
                1 -> merchantId = merchantIdAdapter.fromJson(reader)
                2 -> merchantOrderId = merchantIdAdapter.fromJson(reader)
                3 -> options = optionsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return OrderReturnOption(
                availableRefundPaymentTypes = availableRefundPaymentTypes,
                merchantId = merchantId,
                merchantOrderId = merchantOrderId,
                options = options
        )
    }

    /**
     * Rejects a null root value and otherwise writes all four keys, even those whose property is
     * null.
     */
    override fun toJson(writer: JsonWriter, value: OrderReturnOption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("availableRefundPaymentTypes")
        availableRefundPaymentTypesAdapter.toJson(writer, value.availableRefundPaymentTypes)
        writer.name("merchantId")
        merchantIdAdapter.toJson(writer, value.merchantId)
        writer.name("merchantOrderId")
        merchantIdAdapter.toJson(writer, value.merchantOrderId)
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the exact length of the result: 21 characters, plus 17 for
     * "OrderReturnOption", plus 1.
     */
    override fun toString(): String = StringBuilder(39).append("GeneratedJsonAdapter(")
            .append("OrderReturnOption").append(')')
            .toString()
}
