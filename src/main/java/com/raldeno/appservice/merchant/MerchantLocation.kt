/*
 * Describes a merchant's physical location as read from JSON: address, coordinates held as
 * strings, opening hours per weekday, same-day delivery settings and delivery options. Each type
 * is marked for a Moshi adapter, so each property's nullability decides whether a missing or null
 * key fails parsing; only id, merchantId and an hour's close are non-null.
 */
package com.raldeno.appservice.merchant

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.shipping.DeliveryOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MerchantLocation(
    val id: String,
    val merchantId: String,
    val merchantName: String?,
    val address: Address?,
    val lat: String?,
    val lon: String?,
    val businessDays: List<BusinessDay>?,
    val sameDayDelivery: SameDayDelivery?,
    val deliveryOptions: List<DeliveryOption>?,
    val utcOffsetWithDst: String?,
    @NullableBool val isReturnsInStoreAllowed: Boolean?,
    @NullableBool val isCollectPoint: Boolean?
) {

    /**
     * Opening periods for one weekday; a day can list several Hour entries.
     */
    @JsonClass(generateAdapter = true)
    data class BusinessDay(
        val hours: List<Hour>?,
        val weekday: WeekdayType?
    ) {
        @JsonClass(generateAdapter = true)
        data class Hour(
            val open: String?,
            val close: String
        )

        @FallbackNullEnum
        enum class WeekdayType {
            @Json(name = "Sunday") SUNDAY,
            @Json(name = "Monday") MONDAY,
            @Json(name = "Tuesday") TUESDAY,
            @Json(name = "Wednesday") WEDNESDAY,
            @Json(name = "Thursday") THURSDAY,
            @Json(name = "Friday") FRIDAY,
            @Json(name = "Saturday") SATURDAY
        }
    }

    @JsonClass(generateAdapter = true)
    data class SameDayDelivery(
        val cutOffTime: String?,
        @NullableBool val isActive: Boolean?
    )
}

private const val C_FRIDAY = "Friday"
private const val C_MONDAY = "Monday"
private const val C_SATURDAY = "Saturday"
private const val C_SUNDAY = "Sunday"
private const val C_THURSDAY = "Thursday"
private const val C_TUESDAY = "Tuesday"
private const val C_WEDNESDAY = "Wednesday"
