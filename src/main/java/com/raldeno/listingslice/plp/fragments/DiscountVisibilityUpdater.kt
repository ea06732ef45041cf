/*
 * Forwards a discount visibility flag unchanged to the refine bar it holds, adding no logic of its
 * own.
 */
package com.raldeno.listingslice.plp.fragments

import com.raldeno.listingslice.plp.views.ProductListingRefineBar

internal class DiscountVisibilityUpdater(private val bar: ProductListingRefineBar) {

    fun applyDiscountVisibility(isDiscountVisible: Boolean) {
        bar.setDiscountVisible(isDiscountVisible)
    }
}
