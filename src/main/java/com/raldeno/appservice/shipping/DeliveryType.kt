/*
 * Lists the delivery types the API can report, each mapped to its JSON name; FallbackNullEnum is
 * applied to the whole enum.
 */
package com.raldeno.appservice.shipping

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class DeliveryType {
    @Json(name = "None")
    NONE,
    @Json(name = "ClickAndCollect")
    CLICK_AND_COLLECT,
    @Json(name = "Express")
    EXPRESS,
    @Json(name = "NinetyMinutes")
    NINETY_MINUTES,
    @Json(name = "SameDay")
    SAME_DAY,
    @Json(name = "Standard")
    STANDARD,
    @Json(name = "Economy")
    ECONOMY
}
