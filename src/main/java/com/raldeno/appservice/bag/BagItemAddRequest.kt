/*
 * Carries merchant, product, quantity, scale and size strings as a BagRequest, with a
 * Moshi-generated adapter; merchantSelection defaults to null.
 */
package com.raldeno.appservice.bag

import com.raldeno.appservice.common.MerchantSelection
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BagItemAddRequest(
    val merchantId: String,
    val productId: String,
    val quantity: String,
    val scale: String,
    val size: String,
    val merchantSelection: MerchantSelection? = null,
) : BagRequest
