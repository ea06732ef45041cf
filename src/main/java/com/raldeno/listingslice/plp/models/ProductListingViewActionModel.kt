/*
 * Actions for the listing view: navigation built from an item model or an access message, or an
 * error shown by its message id.
 */
package com.raldeno.listingslice.plp.models

sealed class ProductListingViewActionModel {
    data class NavigateWithItemModel(val itemModel: ProductListingItemModel) : ProductListingViewActionModel()
    data class NavigateWithMessageModel(val itemModel: ProductListingAccessMessage) : ProductListingViewActionModel()
    data class ShowErrorMessage(val errorMessageId: Int) : ProductListingViewActionModel()
}
