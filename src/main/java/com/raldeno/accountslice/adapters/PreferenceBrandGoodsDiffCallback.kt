package com.raldeno.accountslice.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.accountslice.models.BrandItemUIModel

/**
 * Goods are the same when they belong to the same brand and show the same image.
 */
class PreferenceBrandGoodsDiffCallback : DiffUtil.ItemCallback<BrandItemUIModel>() {
    override fun areItemsTheSame(oldItem: BrandItemUIModel, newItem: BrandItemUIModel): Boolean =
        oldItem.brandId == newItem.brandId && oldItem.imgUrl == newItem.imgUrl

    override fun areContentsTheSame(oldItem: BrandItemUIModel, newItem: BrandItemUIModel): Boolean = oldItem == newItem
}
