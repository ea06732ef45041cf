/*
 * Rebuilds the listing items and publishes them as a successful result, tagged with whether the
 * list was reset.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appkit.common.Result
import com.raldeno.listingslice.plp.models.ProductListingUIModel

internal fun ProductListingViewModel.publishListing(isReset: Boolean) {
    val productListingUiModel = ProductListingUIModel(buildListingItems(), isReset)
    resultState.value = Result.Success(productListingUiModel)
}
