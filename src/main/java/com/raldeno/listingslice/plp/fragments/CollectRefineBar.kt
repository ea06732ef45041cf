package com.raldeno.listingslice.plp.fragments

/**
 * Suspends until the favourite-brands flow completes; each emission (favourite brands by gender)
 * goes to the view model, which decides on the listing's notification opt-in.
 */
internal suspend fun ProductListingFragment.collectRefineBar() {
    favouriteBrandsViewModel
        .favouriteBrands
        .collect(GenderFiltersCollector(this))
}
