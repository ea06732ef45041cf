/*
 * Forwards a quick filter toggle, its type and new checked state, to the view model's
 * onFilterSelected.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.appservice.wishlist.QuickFilterType
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

private class QuickFilterAction(
	private val model: WishListViewModel
) : (QuickFilterType, Boolean) -> Unit {
	override fun invoke(type: QuickFilterType, checked: Boolean) {
		model.onFilterSelected(type, checked)
	}
}
