/*
 * Describes one brand row. Its text colour comes from availability, and its selection state is
 * read live from the delegate rather than stored.
 */
package com.raldeno.listingslice.filter.models

import androidx.recyclerview.widget.DiffUtil

data class FilterBrandsItemModel(
    val brandId: String,
    val brandName: String,
    val isAvailable: Boolean,
    val tag: String,
    val delegate: FilterBrandsItemDelegate,
) {
    val textColorId
        get() = getBrandItemTextColorId(isAvailable)

    object ItemCallback : DiffUtil.ItemCallback<FilterBrandsItemModel>() {
        override fun areItemsTheSame(
            oldItem: FilterBrandsItemModel,
            newItem: FilterBrandsItemModel
        ): Boolean = oldItem.brandId == newItem.brandId

        override fun areContentsTheSame(
            oldItem: FilterBrandsItemModel,
            newItem: FilterBrandsItemModel
        ): Boolean = oldItem == newItem
    }

    val isNotSelected get() = !isSelected

    val isSelected get() = delegate.isBrandSelected(brandId)
}
