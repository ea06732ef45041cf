/*
 * Renders the menu composable from view model state. It passes the transition state, the status
 * bar height, the menu list and a click handler.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.compose.runtime.Composable
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.listingslice.plp.compose.MenuContent
import com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel

internal class MenuContentLambda(private val viewModel: ProductListingViewModel) {
    @Composable
    fun Content() {
        // The click handler is a bound reference, so menu item clicks go straight to this view
        // model instance.
        MenuContent(
            viewModel.getTransitionState(),
            statusBarHeight,
            viewModel.menus,
            viewModel::onMenuItemClicked
        )
    }
}
