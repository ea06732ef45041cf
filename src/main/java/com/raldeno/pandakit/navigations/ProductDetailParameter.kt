/*
 * Data class holding a required productId and optional merchant, checkout item, reset, share and
 * merchant-id values, with a Moshi-generated adapter; previousParentId is also passed to
 * ParentIdParameterized.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.checkout.CheckoutRequest
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDetailParameter(
    val productId: String,
    val contextMerchantId: String? = null,
    val item: CheckoutRequest.Item? = null,
    val isReset: Boolean = false,
    override val previousParentId: String? = null,
    val shareId: String? = null,
    val merchantIds: String? = null
) : ParentIdParameterized(previousParentId)
