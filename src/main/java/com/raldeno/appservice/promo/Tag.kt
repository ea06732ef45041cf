/*
 * Holds one optional promo code source, which Moshi reads through TagJsonAdapter.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tag(
		val value: PromoCode.Source?
)
