/*
 * A request body that carries two non-null URLs, one for cancel and one for return.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class ChargeOrderRequest(
    val cancelUrl: String,
    val returnUrl: String,
)
