/*
 * Rebuilds a successful listing result so that an access message leads the items when a brand
 * title state exists but has no content. Any other result is passed through unchanged.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appkit.common.Result
import com.raldeno.listingslice.plp.models.BrandTitleUiState
import com.raldeno.listingslice.plp.models.ProductListingAccessMessage
import com.raldeno.listingslice.plp.models.ProductListingUIModel

/**
 * Combine the listing result with ProductListingAccessMessage and the brand title state
 */
internal fun ProductListingViewModel.combineResult(
    result: Result<ProductListingUIModel>,
    accessMessage: ProductListingAccessMessage?,
    title: BrandTitleUiState?
): Result<ProductListingUIModel> {
    if (result is Result.Success) {
        val model = result.value
        val items = buildList {

            // The message is added only when both it and the title are non-null, so a null title
            // suppresses it.
            if (accessMessage != null && title != null && !title.hasContent()) {
                this.add(accessMessage)
            }

            this.addAll(model.items)
        }

        return Result.Success(ProductListingUIModel(items, model.isReset))
    }
    return result
}
