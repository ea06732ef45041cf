/*
 * Reads and writes a ChargeOrderStatus as a JSON object with a single "status" key, and hands the
 * value itself to the Status adapter that Moshi supplies. While reading, any other key is skipped,
 * and a missing key leaves status null instead of failing.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.checkout.ChargeOrder.Status
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChargeOrderStatusJsonAdapter(moshi: Moshi) : JsonAdapter<ChargeOrderStatus>() {
    private val options = JsonReader.Options.of("status")
    private val statusAdapter = moshi.adapter<Status>(Status::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): ChargeOrderStatus {
        var status: Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for any other
            // key. That other key's name and value must both be skipped to keep the reader aligned
            // on the next entry.
            when(reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ChargeOrderStatus(status = status)
    }

    override fun toJson(writer: JsonWriter, value: ChargeOrderStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(39).append("GeneratedJsonAdapter(").append("ChargeOrderStatus").append(')').toString()
}
