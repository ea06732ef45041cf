/*
 * Add-item request body: only productId is required, and the other fields default to null.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishListItemAddRequest(
        val productId: String,
        val quantity: String? = null,
        val size: String? = null,
        val source: String? = null
)
