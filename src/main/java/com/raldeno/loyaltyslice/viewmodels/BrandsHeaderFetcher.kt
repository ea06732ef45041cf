package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.appservice.brand.BrandPage

/** Fetches the brand page shown in the brands header. */
internal class BrandsHeaderFetcher(private val model: LoyaltyCenterViewModel) {
    /**
     * The nullable result passes through unchanged, so callers must handle null.
     */
    suspend fun invoke(): BrandPage? = model.fetchExclusiveBrands()
}
