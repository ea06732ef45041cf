/*
 * When invoked, tells the home view model to navigate to its more-like product screen.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.homeslice.viewmodels.HomeViewModel

class MoreLikeProductsAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.navigateToTinderMoreLike()
    }
}
