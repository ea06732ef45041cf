/*
 * Reads and writes OrderReturn.PickupSchedule as a JSON object with keys start and end, both kept
 * as text with no parsing. fromJson collects whichever keys appear, ignores others, and leaves
 * absent keys null, so an empty object yields a schedule with both bounds null. toJson emits start
 * and then end.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderReturn_PickupScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<OrderReturn.PickupSchedule>() {
    /**
     * Positions here are the selectName results: 0 for start and 1 for end.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "start")

    override fun fromJson(reader: JsonReader): OrderReturn.PickupSchedule {
        reader.beginObject()
        var start: String? = null
        var end: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    start = stringAdapter.fromJson(reader)
                }
                1 -> {
                    end = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderReturn.PickupSchedule(
            start = start,
            end = end
        )
    }

    /**
     * A null schedule is rejected, so callers that need null output wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: OrderReturn.PickupSchedule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        stringAdapter.toJson(writer, value_.start)
        writer.name("end")
        stringAdapter.toJson(writer, value_.end)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderReturn.PickupSchedule)"
    }
}
