/*
 * Converts ShippingOptionRequest to and from a JSON object with the keys shippingService and
 * merchants, each handled by an adapter taken from Moshi when this adapter is built. fromJson
 * ignores unknown keys and requires both keys with non-null values. It calls the constructor
 * directly because neither parameter has a default.
 */
package com.raldeno.appservice.shipping

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ShippingOptionRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShippingOptionRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "shippingService",
            "merchants",
        )

    private val shippingServiceAdapter: JsonAdapter<ShippingServiceRequest> =
        moshi.adapter(ShippingServiceRequest::class.java, emptySet(), "shippingService")

    private val merchantsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "merchants",
        )

    override fun fromJson(reader: JsonReader): ShippingOptionRequest {
        reader.beginObject()

        var service: ShippingServiceRequest? = null
        var merchants: List<String>? = null

        while (reader.hasNext()) {
            // Indices 0 and 1 follow the order of the names in options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null fails with unexpectedNull, and a repeated key overwrites the
                // earlier value.
                0 -> service = shippingServiceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shippingService", "shippingService", reader)

                1 -> merchants = merchantsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("merchants", "merchants", reader)
            }
        }

        reader.endObject()

        // A key missing from the object leaves its local null, which fails with missingProperty
        // naming that key.
        return ShippingOptionRequest(
            shippingService = service
                ?: throw Util.missingProperty("shippingService", "shippingService", reader),
            merchants = merchants
                ?: throw Util.missingProperty("merchants", "merchants", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ShippingOptionRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("shippingService")
        shippingServiceAdapter.toJson(writer, value.shippingService)

        writer.name("merchants")
        merchantsAdapter.toJson(writer, value.merchants)

        writer.endObject()
    }

    /**
     * Capacity 43 is 21 + 21 + 1, the character counts of the appended pieces.
     */
    override fun toString(): String =
        StringBuilder(43).append("GeneratedJsonAdapter(").append("ShippingOptionRequest").append(')')
            .toString()
}
