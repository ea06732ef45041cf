/*
 * Two optional Int amounts, each tagged NullableInt to select Moshi's qualified Int adapter.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Usage(
		@NullableInt val maxRedeemAmount: Int?,
		@NullableInt val redeemedAmount: Int?
)
