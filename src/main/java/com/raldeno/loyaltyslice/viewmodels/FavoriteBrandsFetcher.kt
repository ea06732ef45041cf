package com.raldeno.loyaltyslice.viewmodels

/**
 * Loads the user's favorite brands; the result of the load is discarded.
 */
internal class FavoriteBrandsFetcher(private val model: LoyaltyCenterViewModel) {
    /**
     * Declared operator, so an instance can be called as fetcher().
     */
    suspend operator fun invoke() {
        model.fetchFavoriteBrands()
    }
}
