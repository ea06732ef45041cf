/*
 * Holds a push notification payload whose fields are all nullable, so absent JSON keys become
 * null.
 */
package com.raldeno.farfetchshop.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JPushNotificationData(
    @Json(name = "msg_id")
    val msgId: String?,

    @Json(name = "n_content")
    val content: String?,

    @Json(name = "n_extras")
    val extras: NotificationExtras?,

    @Json(name = "n_title")
    val title: String?,

    @Json(name = "rom_type")
    val romType: Byte?
)
