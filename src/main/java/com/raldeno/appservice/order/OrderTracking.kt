/*
 * Models an order's shipment tracking as nested immutable values: an order-level record with dates
 * and a list of per-label trackings, each holding a courier, journey, status, tracking number and
 * timeline events. Every property is nullable except the courier's id, so decoded data may leave
 * almost anything empty. JsonClass asks Moshi to supply adapters for the data classes.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class OrderTracking(
    val numberOfTrackings: String?,
    val pickupDate: DateTime?,
    val deliveryDate: DateTime?,
    val estimatedDeliveryDate: DateTime?,
    val trackings: List<LabelTracking>?
) {

    @JsonClass(generateAdapter = true)
    data class LabelTracking(
        val courier: Courier?,
        val journey: Journey?,
        val status: Status?,
        val trackingNumber: String?,
        val events: List<Event>?
    ) {
        @FallbackNullEnum
        enum class Journey {
            INTERNATIONAL,
            DOMESTIC
        }

        /**
         * Courier's id is the only non-nullable property in the whole model, so a courier cannot
         * be built without one.
         */
        @JsonClass(generateAdapter = true)
        data class Courier(
            val id: String,
            val name: String?
        )
        @FallbackNullEnum
        enum class Status {
            IN_PROGRESS,
            DELIVERED
        }

        @JsonClass(generateAdapter = true)
        data class Event(
            val code: String?,
            val title: String?,
            val date: DateTime?,
            val description: String?,
            val location: String?,
            val signatory: String?
        )
    }
}
