/*
 * Converts OrderReturn.Item to and from a JSON object with keys id, orderItemId, reason and
 * description. fromJson matches each key against the options table, reads the value into a local,
 * skips unknown keys, and builds the item only after the closing brace. toJson writes the four
 * keys in a fixed order. id is the one required field: a JSON null or an absent id fails the read,
 * while the other three may stay null.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderReturn_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<OrderReturn.Item>() {
    /**
     * Order matters here: selectName returns the position in this list, so id is 0 and description
     * is 3, and these must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "orderItemId", "reason", "description")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "orderItemId")

    override fun fromJson(reader: JsonReader): OrderReturn.Item {
        reader.beginObject()
        var id: String? = null
        var orderItemId: String? = null
        var reason: String? = null
        var description: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for id throws here, while a repeated key simply overwrites
                    // the earlier value.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    orderItemId = stringAdapter.fromJson(reader)
                }
                2 -> {
                    reason = stringAdapter.fromJson(reader)
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no id key reaches this point with id still null and throws, naming the
        // missing property.
        return OrderReturn.Item(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            orderItemId = orderItemId,
            reason = reason,
            description = description
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderReturn.Item?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("orderItemId")
        stringAdapter.toJson(writer, value_.orderItemId)
        writer.name("reason")
        stringAdapter.toJson(writer, value_.reason)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderReturn.Item)"
    }
}
