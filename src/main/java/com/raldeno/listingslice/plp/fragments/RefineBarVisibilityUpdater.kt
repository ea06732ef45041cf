/*
 * Shows or hides the refine bar; hiding uses GONE, so the bar also gives up its layout space.
 */
package com.raldeno.listingslice.plp.fragments

import android.view.View
import com.raldeno.listingslice.plp.views.ProductListingRefineBar

internal class RefineBarVisibilityUpdater(private val bar: ProductListingRefineBar) {

    fun applyRefineBarVisibility(isRefineBarVisible: Boolean) {
        bar.visibility = if (isRefineBarVisible) View.VISIBLE else View.GONE
    }
}
