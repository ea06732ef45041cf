package com.raldeno.campaign.billboard.common.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.common.uimodel.ProductCardItem
import com.raldeno.campaign.billboard.common.uimodel.ProductItem

/**
 * Ranked products and product cards are the same item when their product is; other rows when they
 * are equal (the row classes without data equality compare by identity).
 */
internal object ItemListingDiffCallback : DiffUtil.ItemCallback<ItemListingUIModel>() {
    override fun areItemsTheSame(oldItem: ItemListingUIModel, newItem: ItemListingUIModel): Boolean = when {
        oldItem is ProductItem && newItem is ProductItem -> oldItem.productId == newItem.productId
        oldItem is ProductCardItem && newItem is ProductCardItem -> oldItem.productId == newItem.productId
        else -> oldItem == newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ItemListingUIModel, newItem: ItemListingUIModel): Boolean =
        oldItem == newItem
}
