/*
 * Describes a product for display, with a detail-page url built in init from a localized base link
 * plus the product id. fromProductSummary builds one from a ProductSummary, or returns null when
 * any field cannot be found.
 */
package com.raldeno.homeslice.models

import android.net.Uri
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.homeslice.R

/**
 * ProductItem to show
 */
data class ProductItem(
    val productId: String,
    val title: String,
    val desc: String,
    val coverUrl: String?
) : SpotlightItem() {

    /**
     * Not a constructor parameter, so data-class equality and copy skip it, though it depends only
     * on productId.
     */
    val url: String

    init {
        // The base link's query is dropped before the id is added as a new path segment. A base
        // with path p and any query yields path p/productId and no query.
        val baseUriLink = Uri.parse(localizedString(R.string.page_product_detail))
                .buildUpon()
                .clearQuery()
                .build()
        val productUri = baseUriLink
            .buildUpon()
            .appendPath(productId)
            .build()
        url = productUri.toString()
    }

    companion object {
        /**
         * Builds an item from a product summary, or null when a required field is missing.
         */
        fun fromProductSummary(product: ProductSummary): ProductItem? {
            val productId = product.id
            // Falls back from brandName to the brand's name, and likewise from image to the first
            // image's url below.
            val title = product.brandName ?: product.brand?.name
            val desc = product.shortDescription
            val coverUrl = product.image ?: product.images?.firstOrNull()?.url
            return if (productId != null && title != null && desc != null && coverUrl != null) {
                ProductItem(productId, title, desc, coverUrl)
            } else null
        }
    }
}
