/*
 * Wraps the items shown in a product listing, with a reset flag that defaults to true.
 */
package com.raldeno.listingslice.plp.models

data class ProductListingUIModel(val items: List<ProductListingItemModel>, val isReset: Boolean = true) {
    /**
     * Also true for an empty list, since all() holds when there are no items.
     */
    val containsOnlyAccessMessages: Boolean
        get() = items.all { it is ProductListingAccessMessage }
}
