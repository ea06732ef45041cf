/*
 * Converts OrderTracking to and from JSON with Moshi, reading its five keys in any order and
 * writing them in a fixed order. The constructor looks up delegate adapters from the Moshi
 * instance once, and fromJson and toJson route each field through them. All three DateTime fields
 * share one delegate. Because every property is nullable, a missing key just leaves its value
 * null.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.joda.time.DateTime

class OrderTrackingJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OrderTracking>() {
    /**
     * The position of each name is the selectName result matched in fromJson, so reordering these
     * names breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("numberOfTrackings", "pickupDate",
            "deliveryDate", "estimatedDeliveryDate", "trackings")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "numberOfTrackings")

    /**
     * The field name given here is pickupDate, but this one adapter also reads and writes
     * deliveryDate and estimatedDeliveryDate.
     */
    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(),
            "pickupDate")

    private val labelTrackingsAdapter: JsonAdapter<List<OrderTracking.LabelTracking>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            OrderTracking.LabelTracking::class.java), emptySet(), "trackings")

    override fun fromJson(reader: JsonReader): OrderTracking {
        var numberOfTrackings: String? = null
        var pickupDate: DateTime? = null
        var deliveryDate: DateTime? = null
        var estimatedDeliveryDate: DateTime? = null
        var trackings: List<OrderTracking.LabelTracking>? = null
        reader.beginObject()
        // Names not in options return -1 and are skipped along with their values, so extra fields
        // do not fail parsing. A key that appears twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> numberOfTrackings = stringAdapter.fromJson(reader)
                1 -> pickupDate = dateTimeAdapter.fromJson(reader)
                2 -> deliveryDate = dateTimeAdapter.fromJson(reader)
                3 -> estimatedDeliveryDate = dateTimeAdapter.fromJson(reader)
                4 -> trackings = labelTrackingsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderTracking(
                numberOfTrackings = numberOfTrackings,
                pickupDate = pickupDate,
                deliveryDate = deliveryDate,
                estimatedDeliveryDate = estimatedDeliveryDate,
                trackings = trackings
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderTracking?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null. Whether a null pair actually appears
        // in the output depends on the writer's serializeNulls setting.
        writer.name("numberOfTrackings")
        stringAdapter.toJson(writer, value.numberOfTrackings)
        writer.name("pickupDate")
        dateTimeAdapter.toJson(writer, value.pickupDate)
        writer.name("deliveryDate")
        dateTimeAdapter.toJson(writer, value.deliveryDate)
        writer.name("estimatedDeliveryDate")
        dateTimeAdapter.toJson(writer, value.estimatedDeliveryDate)
        writer.name("trackings")
        labelTrackingsAdapter.toJson(writer, value.trackings)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "OrderTracking" + ")")
}
