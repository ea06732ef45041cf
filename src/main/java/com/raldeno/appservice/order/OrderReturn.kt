/*
 * Describes an order return and its nested parts as Moshi types, each with a generated adapter, so
 * JSON is decoded into these immutable data classes. Enum constants map to wire strings through
 * @Json names and carry @FallbackNullEnum. ReturnStatus keeps the raw code string and derives a
 * typed status from it on construction, rather than having the adapter decode the enum directly.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.jsonName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * Apart from id, every property is nullable, so a payload missing id cannot be built by the
 * generated adapter, while any other field may be absent.
 */
@JsonClass(generateAdapter = true)
data class OrderReturn(
        val id: String,
        val orderId: String?,
        val merchantId: String?,
        val userId: String?,
        val type: Type?,
        val status: Status?,
        val userPickupAddress: Address?,
        val maximumDateForPickup: DateTime?,
        val pickupSchedule: PickupSchedule?,
        val items: List<Item>?,
        val createdDate: DateTime?,
        val awbUrl: String?,
        val invoiceUrl: String?,
        val references: List<Reference>?,
        val merchantLocationId: String?,
        val deliveryMethod: String?,
        val deliveryMethodComment: String?,
        val returnStatus: ReturnStatus?,
        val transportInformation: TransportInformation?,
        @NullableInt val numberOfBoxes: Int?,
        @NullableInt val numberOfItems: Int?
) {

    /**
     * The name uses the nested Reference.Type, which is separate from OrderReturn.Type even though
     * both are named Type.
     */
    @JsonClass(generateAdapter = true)
    data class Reference(
        val name: Type?,
        val url: String?
    ) {

        @FallbackNullEnum
        enum class Type {
            @Json(name = "ReturnNote") RETURN_NOTE,
            @Json(name = "ReturnCustomerRequestedAWB") RETURN_CUSTOMER_REQUESTED_AWB,
            @Json(name = "ReturnLabelAWB") RETURN_LABEL_AWB,
            @Json(name = "DropOffLocationsPage") DROP_OFF_LOCATIONS_PAGE,
        }

    }

    /**
     * As on the parent, id is the only required property here.
     */
    @JsonClass(generateAdapter = true)
    data class Item(
        val id: String,
        val orderItemId: String?,
        val reason: String?,
        val description: String?
    )

    /**
     * These wire strings differ from ReturnStatus.Status, such as PartialAccepted against
     * PartiallyAccepted and Canceled against Cancelled, so the two enums cannot be merged without
     * changing what each accepts.
     */
    @FallbackNullEnum
    enum class Status {
        @Json(name = "Created") CREATED,
        @Json(name = "NeedPickupSchedule") NEED_PICKUP_SCHEDULE,
        @Json(name = "AwaitingPickup") AWAITING_PICKUP,
        @Json(name = "InTransit") IN_TRANSIT,
        @Json(name = "Accepted") ACCEPTED,
        @Json(name = "PartialAccepted") PARTIAL_ACCEPTED,
        @Json(name = "Refused") REFUSED,
        @Json(name = "Canceled") CANCELED
    }

    @FallbackNullEnum
    enum class Type {
        @Json(name = "Courier") COURIER,
        @Json(name = "InStore") IN_STORE,
        @Json(name = "CourierDropOff") COURIER_DROP_OFF,
        @Json(name = "CourierPickUp") COURIER_PICK_UP,
        @Json(name = "Manual") MANUAL
    }

    @JsonClass(generateAdapter = true)
    data class ReturnStatus(
            val code: String?
    ) {
        // Derived from the raw code; not part of equals/hashCode/toString
        val status = Status.fromRawValue(code)

        @FallbackNullEnum
        enum class Status {
            @Json(name = "Booked") BOOKED,
            @Json(name = "AtPartnerLocation") AT_PARTNER_LOCATION,
            @Json(name = "InTransit") IN_TRANSIT,
            @Json(name = "ArrivedAtFinalLocation") ARRIVED_AT_FINAL_LOCATION,
            @Json(name = "Processing") PROCESSING,
            @Json(name = "Accepted") ACCEPTED,
            @Json(name = "PartiallyAccepted") PARTIALLY_ACCEPTED,
            @Json(name = "Refused") REFUSED,
            @Json(name = "Cancelled") CANCELLED;

            companion object {
                /**
                 * Scans every constant in declaration order and returns the first whose jsonName
                 * equals the raw value exactly, so a case difference matches nothing and a null or
                 * unknown code yields null.
                 */
                fun fromRawValue(rawValue: String?): Status? {
                    return Status.values().find { it.jsonName == rawValue }
                }
            }
        }
    }

    @JsonClass(generateAdapter = true)
    data class TransportInformation(
            val trackingCode: String?
    )

    /**
     * Start and end stay raw strings, unlike the DateTime fields on the parent, so no date parsing
     * happens here.
     */
    @JsonClass(generateAdapter = true)
    data class PickupSchedule(
            val start: String?,
            val end: String?
    )
}
