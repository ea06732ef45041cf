/*
 * Item callback for ImgCardViewAdapter: two items match only when fully equal, and their contents
 * match when title and subTitle are equal.
 */
package com.raldeno.homeslice.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.homeslice.models.CellItem

val diff = object : DiffUtil.ItemCallback<CellItem>() {
    override fun areItemsTheSame(
        oldItem: CellItem,
        newItem: CellItem,
    ): Boolean {
        // Identity relies on CellItem's whole equals, so any changed field makes a new item.
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: CellItem,
        newItem: CellItem,
    ): Boolean {
        return oldItem.title.equals(newItem.title) && oldItem.subTitle.equals(newItem.subTitle)
    }
}
