/*
 * Lists notification types; NOTIFICATION appears in JSON as "Notification".
 */
package com.raldeno.appservice.subscription

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class NotificationType {
    @Json(name = "Notification")
    NOTIFICATION,
}
