/*
 * One credit balance, a currency and an amount, with these defaults used when the JSON leaves a
 * field out.
 */
package com.raldeno.appservice.credit

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Credit(
	val currency: String? = null,
	@NotNullDouble val value: Double = 0.0
)
