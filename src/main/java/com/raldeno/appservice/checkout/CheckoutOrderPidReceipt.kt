/*
 * Pairs a checkout order ID with a personalIdId; both are required in JSON.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutOrderPidReceipt(
    val checkoutOrderId: String,
    val personalIdId: String
)
