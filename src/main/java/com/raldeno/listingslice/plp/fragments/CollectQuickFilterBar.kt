package com.raldeno.listingslice.plp.fragments

/**
 * Suspends until the quick-filter flow completes, handing each emission to WarningCollector.
 */
internal suspend fun ProductListingFragment.collectQuickFilterBar() {
    favouriteBrandsViewModel
        .subscribeQuickFilterBar()
        .collect(WarningCollector(this))
}
