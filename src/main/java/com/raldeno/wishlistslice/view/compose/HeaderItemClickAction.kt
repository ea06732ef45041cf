/*
 * Click handler for header items that passes each tapped HeaderItem unchanged to the view model's
 * onHeaderItemClicked.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.models.HeaderItem
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal class HeaderItemClickAction(
	private val model: WishListViewModel
) : (HeaderItem) -> Unit {
	override fun invoke(item: HeaderItem) {
		model.onHeaderItemClicked(item)
	}
}
