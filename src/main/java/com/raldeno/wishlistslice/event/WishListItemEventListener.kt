package com.raldeno.wishlistslice.event

import com.raldeno.wishlistslice.models.WishListItem

/**
 * What a wish-list card asks of its screen.
 */
interface WishListItemEventListener {
    fun onAddToBag(item: WishListItem)

    fun navigateToProductDetail(item: WishListItem, position: Int)

    fun onDeleteItem(item: WishListItem, position: Int)
}
