/*
 * Base for listing header models with a title, subtitle and mutable product count.
 */
package com.raldeno.listingslice.plp.models

sealed class ProductListingTitleModel(
    open val title: String,
    open var subtitle: String,
    open var productCount: Int = 0
) {
    /**
     * Also true before any count is set, since productCount defaults to 0.
     */
    val hasNoProducts: Boolean
        get() = productCount == 0
}
