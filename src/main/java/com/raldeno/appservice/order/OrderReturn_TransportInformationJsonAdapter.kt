/*
 * Converts OrderReturn.TransportInformation to and from a JSON object holding only trackingCode.
 * fromJson reads until the object ends, keeps the last trackingCode seen and discards every other
 * key and its value, and an absent key leaves the code null. toJson refuses a null instance and
 * otherwise writes the object with its one key.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderReturn_TransportInformationJsonAdapter(moshi: Moshi) : JsonAdapter<OrderReturn.TransportInformation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("trackingCode")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "trackingCode")

    override fun fromJson(reader: JsonReader): OrderReturn.TransportInformation {
        reader.beginObject()
        var trackingCode: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    trackingCode = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name lets nested objects or arrays under
                    // unknown keys pass without being parsed.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderReturn.TransportInformation(
            trackingCode = trackingCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderReturn.TransportInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackingCode")
        stringAdapter.toJson(writer, value_.trackingCode)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderReturn.TransportInformation)"
    }
}
