/*
 * Delete-item request body: productId and itemId are required, and source is optional.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishListItemDeleteRequest(
        val productId: String,
        val itemId: String,
        val source: String? = null
)
