/*
 * Holds a balance amount and its currency. Either one may be absent.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreditBalance(
    val currency: String?,
    val value: Double?
)
