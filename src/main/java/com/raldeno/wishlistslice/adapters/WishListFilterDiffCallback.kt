package com.raldeno.wishlistslice.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.wishlistslice.models.FilterContentModel
import com.raldeno.wishlistslice.models.FilterTitleModel
import com.raldeno.wishlistslice.models.WishListFilterModel

/**
 * The refine sheet's rows: a section title is the same row as long as it names the same filter
 * type, a cell as long as it stands for the same values. The models are changed in place, so their
 * contents are never taken as the same; the sheet forces a rebind when the list itself is unchanged.
 */
object WishListFilterDiffCallback : DiffUtil.ItemCallback<WishListFilterModel>() {

    override fun areItemsTheSame(oldItem: WishListFilterModel, newItem: WishListFilterModel): Boolean =
        when {
            oldItem is FilterTitleModel && newItem is FilterTitleModel -> oldItem.filterType == newItem.filterType
            oldItem is FilterContentModel && newItem is FilterContentModel ->
                oldItem.filterType == newItem.filterType && oldItem.items == newItem.items
            else -> false
        }

    override fun areContentsTheSame(oldItem: WishListFilterModel, newItem: WishListFilterModel): Boolean = false
}
