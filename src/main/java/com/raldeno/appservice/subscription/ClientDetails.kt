/*
 * Holds client fields for a push or in-app subscription; every field has a default, letting
 * callers set only some.
 */
package com.raldeno.appservice.subscription

import com.raldeno.appkit.common.appConfig
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientDetails(
    val applicationId: String? = appConfig.context.packageName,
    val token: String? = "token",
    val type: String? = "Android",
    val pushGateway: String? = null,
    val notificationTypes: List<NotificationType>? = emptyList()
)
