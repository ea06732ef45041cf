/*
 * Binds one brand row: the name text, a text color from the item's color resource id, a chevron
 * shown only for unselected items, and the item's tag stored on the row root.
 */
package com.raldeno.listingslice.filter.adapters

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.listingslice.databinding.ListItemFilterBrandsBinding
import com.raldeno.listingslice.filter.models.FilterBrandsItemModel

class FilterAllBrandViewHolder(
    private val binding: ListItemFilterBrandsBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: FilterBrandsItemModel) {
        binding.apply {
            brandName.text = item.brandName
            // textColorId must be a valid color resource id, otherwise getColor throws.
            brandName.setTextColor(brandName.context.getColor(item.textColorId))
            chevron.isVisible = !item.isSelected
            root.tag = item.tag
        }
    }
}
