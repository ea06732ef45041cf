/*
 * Hands each sort model straight to the refine bar it holds, with no filtering or change here.
 */
package com.raldeno.listingslice.plp.fragments

import com.raldeno.listingslice.plp.models.ProductListingSortModel
import com.raldeno.listingslice.plp.views.ProductListingRefineBar

internal class SortModelUpdater(private val bar: ProductListingRefineBar) {

    fun applySortModel(model: ProductListingSortModel) {
        bar.setSortModel(model)
    }
}
