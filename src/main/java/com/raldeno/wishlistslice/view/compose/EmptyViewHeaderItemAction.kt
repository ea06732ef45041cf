/*
 * Forwards a header item tap from the empty view, unchanged, to the view model's header click
 * handling.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.models.HeaderItem
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal class EmptyViewHeaderItemAction(private val model: WishListViewModel) :
	(HeaderItem) -> Unit {
	override fun invoke(item: HeaderItem) {
		model.onHeaderItemClicked(item)
	}
}
