package com.raldeno.accountslice.adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same row when they have the same cell type and topic.
 */
object SubscriptionDiffCallback : DiffUtil.ItemCallback<SubscriptionItem>() {
    override fun areItemsTheSame(oldItem: SubscriptionItem, newItem: SubscriptionItem): Boolean =
        oldItem.itemType == newItem.itemType && oldItem.topic == newItem.topic

    override fun areContentsTheSame(oldItem: SubscriptionItem, newItem: SubscriptionItem): Boolean = oldItem == newItem
}
