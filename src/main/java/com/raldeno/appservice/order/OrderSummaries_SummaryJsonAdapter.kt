/*
 * Converts one OrderSummaries.Summary to and from a JSON object with "status" and "count" keys.
 * The status goes through Moshi's adapter for OrderType. The count goes through the Int adapter
 * that Moshi finds for the NullableInt qualifier. Reading skips unknown keys, and writing always
 * emits both names in that fixed order.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderSummaries_SummaryJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OrderSummaries.Summary>() {
    val summaryOptions: JsonReader.Options =
            JsonReader.Options.of("status", "count")

    val statusAdapter: JsonAdapter<OrderType> = moshi.adapter(OrderType::class.java,
            emptySet(), "status")

    /**
     * javaObjectType requests the boxed Integer class, so the adapter's Int? type can hold null.
     */
    val countAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(NullableInt()), "count")

    override fun fromJson(reader: JsonReader): OrderSummaries.Summary {
        var status: OrderType? = null
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the order given to Options.of: 0 is "status", 1 is "count", and -1
            // is any other key.
            when (reader.selectName(summaryOptions)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> status = statusAdapter.fromJson(reader)
                1 -> count = countAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key missing from the JSON reaches the constructor as null, and a repeated key keeps
        // its last value.
        return OrderSummaries.Summary(
                status = status,
                count = count
        )
    }

    override fun toJson(writer: JsonWriter,
                 value_: OrderSummaries.Summary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("count")
        countAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    override public fun toString(): String {
        // A capacity of 44 equals 21 + 22 + 1, the length of the finished string.
        val sb = StringBuilder(44)
        sb.append("GeneratedJsonAdapter(").append("OrderSummaries.Summary").append(')')
        return sb.toString()
    }
}
