/*
 * Suspends until fetchHasPromotion answers and returns its result unchanged.
 */
package com.raldeno.listingslice.plp.viewmodels

internal suspend fun ProductListingViewModel.hasPromoDeferred(): Boolean {
    return fetchHasPromotion()
}
