/*
 * Converts an OrderSummaries to and from a JSON object whose only key is "items". The whole array
 * is handed to the List<OrderSummaries.Summary> adapter that Moshi supplies at construction.
 * Reading checks each key against a prebuilt options table and skips all other keys. Writing
 * always emits the "items" name.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderSummariesJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OrderSummaries>() {
    val itemsOptions: JsonReader.Options = JsonReader.Options.of("items")
    val itemsAdapter: JsonAdapter<List<OrderSummaries.Summary>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OrderSummaries.Summary::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): OrderSummaries {
        var items: List<OrderSummaries.Summary>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "items" and -1 for any other key. On -1 both the name and
            // its value are skipped, so the reader sits on the next key.
            when (reader.selectName(itemsOptions)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If "items" appears more than once, the last value wins. If it never appears,
                // items stays null.
                0 -> items = itemsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return OrderSummaries(
                items = items
        )
    }

    override fun toJson(writer: JsonWriter,
                 value_: OrderSummaries?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    override public fun toString(): String {
        // A capacity of 36 equals 21 + 14 + 1, the lengths of the three pieces appended below.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(").append("OrderSummaries").append(')')
        return sb.toString()
    }
}
