/*
 * Converts a courier JSON object to Courier and back, with id required and name optional. It looks
 * up two string delegates from Moshi, one per nullability. fromJson gathers both values before
 * building the object, so it can tell an explicit null id apart from an absent one.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderTracking_LabelTracking_CourierJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OrderTracking.LabelTracking.Courier>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    override fun fromJson(reader: JsonReader): OrderTracking.LabelTracking.Courier {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null id fails at once through unexpectedNull, which names the field
                // and the reader's current path.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderTracking.LabelTracking.Courier(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderTracking.LabelTracking.Courier?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "OrderTracking.LabelTracking.Courier" +
            ")")
}
