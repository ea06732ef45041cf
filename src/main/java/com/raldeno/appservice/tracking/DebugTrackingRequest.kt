/*
 * Carries a tracking event with two required strings and three mutable, null-defaulting optional
 * fields.
 */
package com.raldeno.appservice.tracking

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DebugTrackingRequest(
    val event: String,
    val appInstallID: String,
    var userID: String? = null,
    var currencyCode: String? = null,
    var parameters: Map<String, Any>? = null
)
