/*
 * Holds a promo code string and its id, and either one may be null.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyPromoCode(
    val code: String?,
    val id: String?
)
