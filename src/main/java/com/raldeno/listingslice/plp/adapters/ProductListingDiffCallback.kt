/*
 * Tells DiffUtil how listing items relate across submitted lists. areItemsTheSame decides whether
 * two entries are the same row; for products this uses product and merchant ids.
 * areContentsTheSame then decides, by full equality, whether that row needs rebinding.
 */
package com.raldeno.listingslice.plp.adapters

import androidx.recyclerview.widget.DiffUtil

import com.raldeno.listingslice.plp.models.BillboardBannerCollectionModel
import com.raldeno.listingslice.plp.models.ProductListingAccessMessage
import com.raldeno.listingslice.plp.models.ProductListingItemModel
import com.raldeno.listingslice.plp.models.ProductListingProductModel

internal object ProductListingDiffCallback : DiffUtil.ItemCallback<ProductListingItemModel>() {

    override fun areContentsTheSame(
        oldItem: ProductListingItemModel,
        newItem: ProductListingItemModel
    ): Boolean {
        // Only same-type pairs of access messages, products or billboard collections are compared
        // with equals. Every other pairing returns false.
        return when {
            oldItem is ProductListingAccessMessage
                    && newItem is ProductListingAccessMessage -> {
                oldItem == newItem
            }
            oldItem is ProductListingProductModel  && newItem is ProductListingProductModel -> {
                oldItem == newItem
            }
            oldItem is BillboardBannerCollectionModel  && newItem is BillboardBannerCollectionModel -> {
                oldItem == newItem
            }
            else -> false
        }
    }

    override fun areItemsTheSame(
        oldItem: ProductListingItemModel,
        newItem: ProductListingItemModel
    ): Boolean {
        return when {
            // Any two access messages count as the same row whatever their content, so a changed
            // message updates in place through areContentsTheSame.
            oldItem is ProductListingAccessMessage && newItem is ProductListingAccessMessage -> true
            oldItem is ProductListingProductModel && newItem is ProductListingProductModel -> {
                // A product row is keyed by productId together with merchantId. For example, the
                // same productId from two merchants gives two distinct rows.
                oldItem.uiState.productId == newItem.uiState.productId && oldItem.uiState.merchantId == newItem.uiState.merchantId
            }
            // A billboard collection is identified by its whole bannerItems list, so any change to
            // that list makes DiffUtil treat the row as removed and reinserted.
            oldItem is BillboardBannerCollectionModel && newItem is BillboardBannerCollectionModel ->
                oldItem.bannerItems == newItem.bannerItems
            else -> false
        }
    }
}
