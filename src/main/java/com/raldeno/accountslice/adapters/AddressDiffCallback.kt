package com.raldeno.accountslice.adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same row when their keys match (an address's id, or a header's fixed key).
 */
class AddressDiffCallback : DiffUtil.ItemCallback<AddressItem>() {
    override fun areItemsTheSame(oldItem: AddressItem, newItem: AddressItem): Boolean = oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: AddressItem, newItem: AddressItem): Boolean = oldItem == newItem
}
