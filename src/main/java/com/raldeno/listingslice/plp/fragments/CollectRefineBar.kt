package com.raldeno.listingslice.plp.fragments

/**
 * Suspends until the refine-bar flow completes; each emission becomes the listing's gender
 * filters.
 */
internal suspend fun ProductListingFragment.collectRefineBar() {
    favouriteBrandsViewModel
        .subscribeRefineBar()
        .collect(GenderFiltersCollector(this))
}
