/*
 * Requests the listing title model from the repository, passing the view model's title, or an
 * empty string when it is null.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appservice.search.SearchFilter
import com.raldeno.listingslice.plp.models.ProductListingTitleModel

internal suspend fun ProductListingViewModel.requestTitleModel(
    filter: SearchFilter,
): ProductListingTitleModel {
    return productListingRepository.fetchTitleModel(
        title ?: "",
        filter
    )
}
