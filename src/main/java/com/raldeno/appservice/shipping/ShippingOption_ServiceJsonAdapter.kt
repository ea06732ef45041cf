/*
 * Converts ShippingOption.Service to and from a JSON object, mapping the JSON key id to the
 * serviceId property and every other key to the property with the same name. fromJson requires
 * only id; the other six values may be absent or null, and then they stay null in the result.
 * Adapters for strings, the tracking-code list, DeliveryType and nullable doubles are taken from
 * Moshi once per adapter instance and shared where the types match. toJson writes all seven keys
 * in the order of the options table.
 */
package com.raldeno.appservice.shipping

import com.raldeno.appkit.moshi.NullableDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ShippingOption_ServiceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShippingOption.Service>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "description",
            "type",
            "trackingCodes",
            "minEstimatedDeliveryHour",
            "maxEstimatedDeliveryHour",
        )

    /**
     * Kept apart from stringAdapter because id is the only string that is read as required.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by name and description, which both accept null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val deliveryTypeAdapter: JsonAdapter<DeliveryType> =
        moshi.adapter(DeliveryType::class.java, emptySet(), "type")

    private val trackingCodesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "trackingCodes",
        )

    /**
     * Shared by both delivery-hour bounds; the NullableDouble qualifier decides which registered
     * Double adapter Moshi returns.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, setOf(NullableDouble()), "minEstimatedDeliveryHour")

    override fun fromJson(reader: JsonReader): ShippingOption.Service {
        reader.beginObject()

        var id: String? = null
        var name: String? = null
        var description: String? = null
        var type: DeliveryType? = null
        var trackingCodes: List<String>? = null
        var minEstimatedDeliveryHour: Double? = null
        var maxEstimatedDeliveryHour: Double? = null

        // Unknown keys are skipped, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null id fails at once with unexpectedNull, while an absent id is reported
                // after the loop by missingProperty.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> type = deliveryTypeAdapter.fromJson(reader)
                4 -> trackingCodes = trackingCodesAdapter.fromJson(reader)
                // The two bounds are read on their own, so either one may be null while the other
                // is set.
                5 -> minEstimatedDeliveryHour = nullableDoubleAdapter.fromJson(reader)
                6 -> maxEstimatedDeliveryHour = nullableDoubleAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        // The JSON key id becomes serviceId here, and toJson writes serviceId back under id.
        return ShippingOption.Service(
            serviceId = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            description = description,
            type = type,
            trackingCodes = trackingCodes,
            minEstimatedDeliveryHour = minEstimatedDeliveryHour,
            maxEstimatedDeliveryHour = maxEstimatedDeliveryHour,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ShippingOption.Service?,
    ) {
        // A null Service cannot be written by this adapter; callers that need null output must
        // wrap it with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("id")
        idAdapter.toJson(writer, value.serviceId)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.name("type")
        deliveryTypeAdapter.toJson(writer, value.type)

        writer.name("trackingCodes")
        trackingCodesAdapter.toJson(writer, value.trackingCodes)

        writer.name("minEstimatedDeliveryHour")
        nullableDoubleAdapter.toJson(writer, value.minEstimatedDeliveryHour)

        writer.name("maxEstimatedDeliveryHour")
        nullableDoubleAdapter.toJson(writer, value.maxEstimatedDeliveryHour)

        writer.endObject()
    }

    /**
     * Capacity 44 is 21 + 22 + 1, the lengths of the three appended pieces.
     */
    override fun toString(): String =
        StringBuilder(44)
            .append("GeneratedJsonAdapter(")
            .append("ShippingOption.Service")
            .append(')')
            .toString()
}
