// Stands in for the shop's HTTP API: the wish lists the stand-in's named users start with. The wish list's
// endpoints themselves (GET v1/wishlists/{id}, POST/PUT/DELETE of its items) are served by BagRoutes.
package com.raldeno.shopapi

class WishListRoutes(private val state: ShopState) {
    init {
        // shop-data.json "wishLists": a user id -> the pieces its wish list starts with, `{productId, size}` each.
        @Suppress("UNCHECKED_CAST")
        val seeds = state.data.root["wishLists"] as? Map<String, List<Map<String, Any?>>> ?: emptyMap()
        seeds.forEach { (userId, pieces) ->
            val wishList = state.wishList(state.user(userId).wishlistId)
            pieces.forEach { wishList.items += WishItemRecord(state.nextId(), it.required("productId"), it.str("size"), "seed") }
        }
    }
}
