package com.raldeno.appservice.shipping

import com.raldeno.appkit.moshi.NullableDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Only id is required; every other property ends up null when its key is absent or null, and no
 * constructor defaults are involved.
 */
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

    private val idAdapter: JsonAdapter<String> = moshi.d(String::class.java, emptySet(), "id")

    /**
     * Shared by name and description.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.d(String::class.java, emptySet(), "name")

    private val deliveryTypeAdapter: JsonAdapter<DeliveryType> =
        moshi.d(DeliveryType::class.java, emptySet(), "type")

    private val trackingCodesAdapter: JsonAdapter<List<String>> =
        moshi.d(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "trackingCodes",
        )

    /**
     * Shared by the minimum and maximum estimated delivery hours.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.d(Double::class.javaObjectType, setOf(NullableDouble()), "minEstimatedDeliveryHour")

    override fun b(reader: JsonReader): ShippingOption.Service {
        reader.b()

        var id: String? = null
        var name: String? = null
        var description: String? = null
        var type: DeliveryType? = null
        var trackingCodes: List<String>? = null
        var minEstimatedDeliveryHour: Double? = null
        var maxEstimatedDeliveryHour: Double? = null

        while (reader.j()) {
            when (reader.T(options)) {
                -1 -> {
                    reader.d0()
                    reader.i0()
                }

                // An explicit null id throws here; an absent id throws after the loop.
                0 -> id = idAdapter.b(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.b(reader)
                // The JSON key "description" fills the property serviceDescription.
                2 -> description = stringAdapter.b(reader)
                3 -> type = deliveryTypeAdapter.b(reader)
                4 -> trackingCodes = trackingCodesAdapter.b(reader)
                5 -> minEstimatedDeliveryHour = nullableDoubleAdapter.b(reader)
                6 -> maxEstimatedDeliveryHour = nullableDoubleAdapter.b(reader)
            }
        }

        reader.d()

        // Optional keys that never appeared stay null.
        return ShippingOption.Service(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            serviceDescription = description,
            type = type,
            trackingCodes = trackingCodes,
            minEstimatedDeliveryHour = minEstimatedDeliveryHour,
            maxEstimatedDeliveryHour = maxEstimatedDeliveryHour,
        )
    }

    override fun j(
        writer: JsonWriter,
        value: ShippingOption.Service?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.c()

        writer.C("id")
        idAdapter.j(writer, value.id)

        writer.C("name")
        stringAdapter.j(writer, value.name)

        // Written back under "description", so decoding and encoding use the same key.
        writer.C("description")
        stringAdapter.j(writer, value.serviceDescription)

        writer.C("type")
        deliveryTypeAdapter.j(writer, value.type)

        writer.C("trackingCodes")
        trackingCodesAdapter.j(writer, value.trackingCodes)

        writer.C("minEstimatedDeliveryHour")
        nullableDoubleAdapter.j(writer, value.minEstimatedDeliveryHour)

        writer.C("maxEstimatedDeliveryHour")
        nullableDoubleAdapter.j(writer, value.maxEstimatedDeliveryHour)

        writer.m()
    }

    /**
     * Capacity 44 is 21 for "GeneratedJsonAdapter(", 22 for "ShippingOption.Service" and 1 for
     * ")".
     */
    override fun toString(): String =
        StringBuilder(44)
            .append("GeneratedJsonAdapter(")
            .append("ShippingOption.Service")
            .append(')')
            .toString()
}
