/*
 * Wraps a filter click as a no-argument callback that asks the view model to navigate to the
 * filter screen.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal class FilterClickAction(
    private val viewModel: WishListViewModel,
) : () -> Unit {

    private fun onFilterClicked() {
        viewModel.navigateToFilter()
    }

    override fun invoke() {
        onFilterClicked()
    }
}
