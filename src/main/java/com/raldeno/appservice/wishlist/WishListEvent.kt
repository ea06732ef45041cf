/*
 * Wish list callbacks with empty default bodies, so implementers override only the ones they need.
 */
package com.raldeno.appservice.wishlist

interface WishListEvent {
    fun onItemsDidFetch(wishList: WishList){}
    fun onFilterItemsDidFetch(wishList: WishList, searchFromFilter: Boolean, shouldReset: Boolean) {}
    fun onItemDidAdd(state: WishListItemState) {}
    fun onItemDidDelete(state: WishListItemState) {}
}
