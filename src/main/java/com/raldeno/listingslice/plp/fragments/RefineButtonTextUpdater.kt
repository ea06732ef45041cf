/*
 * Sets the refine button's label on the bar, passing a null label through unchanged.
 */
package com.raldeno.listingslice.plp.fragments

import com.raldeno.listingslice.plp.views.ProductListingRefineBar

internal class RefineButtonTextUpdater(private val bar: ProductListingRefineBar) {

    fun applyRefineButtonText(label: String?) {
        bar.refineButton.text = label
    }
}
