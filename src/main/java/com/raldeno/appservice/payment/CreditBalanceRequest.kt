/*
 * Wraps a single required, non-null creditUserId string for JSON conversion.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreditBalanceRequest(
    val creditUserId: String
)
