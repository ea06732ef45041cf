package com.raldeno.listingslice.plp.fragments

/**
 * Suspends until the quick-filter flow completes, handing each emission to ProductListingWarningCollector.
 */
internal suspend fun ProductListingFragment.collectQuickFilterBar() {
    favouriteBrandsViewModel
        .errorMessage
        .collect(ProductListingWarningCollector(this)::handleWarning)
}
