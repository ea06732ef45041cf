/*
 * Reads and writes OrderTracking.LabelTracking as a JSON object, with the same shape as the
 * OrderTracking adapter one level down. Nested courier objects, the two enums and the event list
 * are each handled by adapters looked up from Moshi at construction. How Journey and Status names
 * map, and what happens on an unknown name, therefore depends on the adapters Moshi supplies for
 * those enums. No key is required here: absent or null keys leave null properties.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderTracking_LabelTrackingJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OrderTracking.LabelTracking>() {
    /**
     * This order fixes the selectName results 0 to 4 handled in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("courier", "journey", "status",
            "trackingNumber", "events")

    /**
     * Errors raised inside the courier object propagate out of this fromJson and abort the whole
     * label. For example, the Courier adapter throws when id is missing.
     */
    private val courierAdapter: JsonAdapter<OrderTracking.LabelTracking.Courier?> = moshi.adapter(OrderTracking.LabelTracking.Courier::class.java,
            emptySet(), "courier")

    private val journeyAdapter: JsonAdapter<OrderTracking.LabelTracking.Journey?> = moshi.adapter(OrderTracking.LabelTracking.Journey::class.java,
            emptySet(), "journey")

    private val statusAdapter: JsonAdapter<OrderTracking.LabelTracking.Status?> = moshi.adapter(OrderTracking.LabelTracking.Status::class.java,
            emptySet(), "status")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "trackingNumber")

    /**
     * Requested with a parameterized List<Event> type, so Moshi returns a collection adapter that
     * decodes each element through the Event adapter.
     */
    private val listOfEventAdapter: JsonAdapter<List<OrderTracking.LabelTracking.Event>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            OrderTracking.LabelTracking.Event::class.java), emptySet(), "events")

    override fun fromJson(reader: JsonReader): OrderTracking.LabelTracking {
        var courier: OrderTracking.LabelTracking.Courier? = null
        var journey: OrderTracking.LabelTracking.Journey? = null
        var status: OrderTracking.LabelTracking.Status? = null
        var trackingNumber: String? = null
        var events: List<OrderTracking.LabelTracking.Event>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites its earlier value. On -1 the name must be skipped before
            // the value so that the whole unknown pair is consumed.
            when (reader.selectName(options)) {
                0 -> courier = courierAdapter.fromJson(reader)
                1 -> journey = journeyAdapter.fromJson(reader)
                2 -> status = statusAdapter.fromJson(reader)
                3 -> trackingNumber = nullableStringAdapter.fromJson(reader)
                4 -> events = listOfEventAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderTracking.LabelTracking(
                courier = courier,
                journey = journey,
                status = status,
                trackingNumber = trackingNumber,
                events = events
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderTracking.LabelTracking?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("courier")
        courierAdapter.toJson(writer, value.courier)
        writer.name("journey")
        journeyAdapter.toJson(writer, value.journey)
        writer.name("status")
        // Null enum values are passed to the delegate unchanged, so their output depends on that
        // adapter and on the writer's null handling.
        statusAdapter.toJson(writer, value.status)
        writer.name("trackingNumber")
        nullableStringAdapter.toJson(writer, value.trackingNumber)
        writer.name("events")
        listOfEventAdapter.toJson(writer, value.events)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "OrderTracking.LabelTracking" + ")")
}
