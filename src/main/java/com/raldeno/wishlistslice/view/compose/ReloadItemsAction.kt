/*
 * A no-argument callback that triggers a reload by emitting a refresh event on the view model.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal class ReloadItemsAction(
    private val viewModel: WishListViewModel,
) : () -> Unit {

    private fun reloadItems() {
        viewModel.emitRefreshEvent()
    }

    override fun invoke() {
        reloadItems()
    }
}
