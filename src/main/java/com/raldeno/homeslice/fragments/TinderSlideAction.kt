/*
 * Forwards the product id, UPC and hearted flag from each call, unchanged and in the same order,
 * to the home view model's slide handler.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.homeslice.viewmodels.HomeViewModel

class TinderSlideAction(private val viewModel: HomeViewModel) : (String, String, Boolean) -> Unit {
    override fun invoke(productId: String, upc: String, isHearted: Boolean) {
        viewModel.onTinderSlidedOver(productId, upc, isHearted)
    }
}
