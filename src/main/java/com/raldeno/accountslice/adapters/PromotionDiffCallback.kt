package com.raldeno.accountslice.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.accountslice.models.AffiliatePromotionUiState.BaseItem

/**
 * Coupons are the same coupon when their ids match; the header has no id and matches itself.
 */
class PromotionDiffCallback : DiffUtil.ItemCallback<BaseItem>() {
    override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean =
        oldItem::class == newItem::class && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean = oldItem == newItem
}
