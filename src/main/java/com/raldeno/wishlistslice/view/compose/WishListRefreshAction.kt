/*
 * Refresh action that refetches the wish list as a refresh, with the swipe indicator shown.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal class WishListRefreshAction(private val model: WishListViewModel) : () -> Unit {
	override fun invoke() {
		model.fetchWishList(isRefresh = true, showSwipeRefreshing = true)
	}
}
