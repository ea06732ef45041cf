/*
 * Wraps a single nullable order status and reuses the Status enum from ChargeOrder.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChargeOrderStatus(
    val status: ChargeOrder.Status?
)
