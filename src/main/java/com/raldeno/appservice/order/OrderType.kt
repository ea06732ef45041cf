package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class OrderType {
    @Json(name = "Reviewing")
    REVIEWING,
    @Json(name = "Shipping")
    SHIPPING,
    @Json(name = "Delivered")
    DELIVERED,
    @Json(name = "Return")
    RETURN,
    @Json(name = "WaitingComment")
    WAITING_COMMENT,
    @Json(name = "Commented")
    COMMENTED;

    // Uses the constant's @Json name, falling back to the plain enum name.
    override fun toString(): String {
        // Looked up by reflection on every call. For example, WAITING_COMMENT gives
        // "WaitingComment".
        return OrderType::class.java.getField(name).getAnnotation(Json::class.java)?.name ?: super.toString()
    }
}
