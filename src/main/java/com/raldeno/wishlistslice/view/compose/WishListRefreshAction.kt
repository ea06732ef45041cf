package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.viewmodels.WishListViewModel

/**
 * Flags the fetch as a refresh rather than a plain load.
 */
private class WishListRefreshAction(private val model: WishListViewModel) : () -> Unit {
	override fun invoke() {
		model.fetchWishList(byRefreshing = true)
	}
}
