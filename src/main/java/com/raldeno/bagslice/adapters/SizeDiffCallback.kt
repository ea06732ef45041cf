package com.raldeno.bagslice.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.bagslice.models.BagSizeSelect

/**
 * A size option is the same row when its description is; its content also compares the stock flag.
 */
object SizeDiffCallback : DiffUtil.ItemCallback<BagSizeSelect>() {
    override fun areItemsTheSame(oldItem: BagSizeSelect, newItem: BagSizeSelect): Boolean =
        oldItem.sizeDescription == newItem.sizeDescription

    override fun areContentsTheSame(oldItem: BagSizeSelect, newItem: BagSizeSelect): Boolean = oldItem == newItem
}
