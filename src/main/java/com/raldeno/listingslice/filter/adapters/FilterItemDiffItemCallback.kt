package com.raldeno.listingslice.filter.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.listingslice.filter.models.FilterGridItemModel

/**
 * A grid item is the same item when its facet and value match; its content is the same when
 * nothing else (title, state) changed either.
 */
internal object FilterItemDiffItemCallback : DiffUtil.ItemCallback<FilterGridItemModel>() {
    override fun areItemsTheSame(oldItem: FilterGridItemModel, newItem: FilterGridItemModel) =
        oldItem.facetType == newItem.facetType && oldItem.value == newItem.value

    override fun areContentsTheSame(oldItem: FilterGridItemModel, newItem: FilterGridItemModel) =
        oldItem == newItem
}
