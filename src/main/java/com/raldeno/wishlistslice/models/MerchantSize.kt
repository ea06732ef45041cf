/*
 * Pairs a product and a merchant with a size and its scale; Moshi generates
 * MerchantSizeJsonAdapter for it.
 */
package com.raldeno.wishlistslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MerchantSize(
    val productId: String,
    val merchantId: String,
    val scale: String,
    val size: String
) : Parameterized
