/*
 * Wraps a list of merchants, empty when the JSON omits merchants.
 */
package com.raldeno.appservice.merchant

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FFOwnedMerchantResult(val merchants: List<Merchant> = emptyList())
