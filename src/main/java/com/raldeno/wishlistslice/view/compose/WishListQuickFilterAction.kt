/*
 * Passes a quick filter toggle, with the filter type and whether it is now selected, unchanged to
 * the view model's onFilterSelected.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.appservice.wishlist.QuickFilterType
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal class WishListQuickFilterAction(
    private val viewModel: WishListViewModel
) : (QuickFilterType, Boolean) -> Unit {
    override fun invoke(filterType: QuickFilterType, isSelected: Boolean) {
        viewModel.onFilterSelected(filterType, isSelected)
    }
}
