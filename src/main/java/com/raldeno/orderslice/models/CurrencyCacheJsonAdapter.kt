/*
 * Converts CurrencyCache to and from a JSON object with a single "currency" field, passing that
 * field's contents to Moshi's Currency adapter. Reading fails if the field is absent or null,
 * skips unknown fields, and keeps the last value when the field repeats.
 */
package com.raldeno.orderslice.models

import com.raldeno.appservice.currency.Currency
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CurrencyCacheJsonAdapter(moshi: Moshi): JsonAdapter<CurrencyCache>() {
    /**
     * selectName returns 0 for "currency" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency")

    private val currencyAdapter: JsonAdapter<Currency> = moshi.adapter(Currency::class.java, emptySet(),
            "currency")

    override fun fromJson(reader: JsonReader): CurrencyCache {
        var currency: Currency? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here rather than being stored, so the missing-property
                    // check below fires only when the key never appeared.
                    val value = currencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "currency", "currency", reader)
                    currency = value
                }
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CurrencyCache(
                currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CurrencyCache?) {
        // Null input is rejected; to write nullable values, wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency")
        currencyAdapter.toJson(writer, value_.currency)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CurrencyCache").append(')')
    }
}
