/*
 * Fetches billboard banners for the filter's first brand, first category and current gender, and
 * stores them when any come back.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.listingslice.filter.extensions.getCurrentGender
import com.raldeno.listingslice.plp.models.BillboardBannerCollectionModel
import java.util.concurrent.CancellationException

internal suspend fun ProductListingViewModel.loadBillboardBanner(
    filter: SearchFilter,
) {
    // Returns without fetching when the filter holds no inner filter model.
    val filterModel = filter.toBuilder().filter?.toBuilder() ?: return
    if (!filterModel.isBillboardBannerEnabled()) return
    try {
        val brandId = filterModel.brands?.firstOrNull()
        val categoryId = filterModel.categories?.firstOrNull()
        val customGender = filter.getCurrentGender()

        val bannerList = productListingRepository.fetchBillboardBanner(
            brandId = brandId,
            categoryId = categoryId,
            genderType = customGender
        )
        // An empty list leaves any stored banner in place and skips the result-state reset.
        if (bannerList.isNotEmpty()) {
            billboardBanner = BillboardBannerCollectionModel(bannerList)
            resetResultState()
        }
    } catch (e: CancellationException) {
        // Cancellation is ignored without logging
    } catch (e: Exception) {
        // Other exceptions are logged here and not rethrown.
        Logger.error("Fetch billboard ranking error", e)
    }
}
