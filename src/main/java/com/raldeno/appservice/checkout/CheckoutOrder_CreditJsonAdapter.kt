/*
 * Converts CheckoutOrder.Credit to and from JSON, where all six properties are optional strings.
 * fromJson accepts the keys in any order, skips unknown ones and leaves absent or null keys as
 * null, so an empty object {} yields a Credit with every field null. No key is checked for
 * presence, so no missing-property errors arise. toJson writes all six keys in a fixed order.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckoutOrder_CreditJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrder.Credit>() {
    /**
     * selectName returns indices 0 to 5 in this order, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "storeId",
            "sourceCurrencyId", "sourceCreditValue", "targetCurrencyId", "targetCreditValue")
    /**
     * A single nullable String adapter is reused for every property, including the credit values.
     */
    private val userIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userId")

    override fun fromJson(reader: JsonReader): CheckoutOrder.Credit {
        var userId: String? = null
        var storeId: String? = null
        var sourceCurrencyId: String? = null
        var sourceCreditValue: String? = null
        var targetCurrencyId: String? = null
        var targetCreditValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = userIdAdapter.fromJson(reader)
                1 -> storeId = userIdAdapter.fromJson(reader)
                2 -> sourceCurrencyId = userIdAdapter.fromJson(reader)
                // Credit values are held as strings; a JSON number such as 12 is read by the
                // string adapter as "12" rather than rejected.
                3 -> sourceCreditValue = userIdAdapter.fromJson(reader)
                4 -> targetCurrencyId = userIdAdapter.fromJson(reader)
                5 -> targetCreditValue = userIdAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key left unread stays null here, so a missing key and an explicit null give the same
        // result.
        return CheckoutOrder.Credit(
                userId = userId,
                storeId = storeId,
                sourceCurrencyId = sourceCurrencyId,
                sourceCreditValue = sourceCreditValue,
                targetCurrencyId = targetCurrencyId,
                targetCreditValue = targetCreditValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: CheckoutOrder.Credit?) {
        // A null Credit is rejected; only its individual properties may be null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        userIdAdapter.toJson(writer, value_.userId)
        writer.name("storeId")
        userIdAdapter.toJson(writer, value_.storeId)
        writer.name("sourceCurrencyId")
        userIdAdapter.toJson(writer, value_.sourceCurrencyId)
        writer.name("sourceCreditValue")
        userIdAdapter.toJson(writer, value_.sourceCreditValue)
        writer.name("targetCurrencyId")
        userIdAdapter.toJson(writer, value_.targetCurrencyId)
        writer.name("targetCreditValue")
        userIdAdapter.toJson(writer, value_.targetCreditValue)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckoutOrder.Credit)"
    }
}
