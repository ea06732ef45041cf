/*
 * Holds one grid option whose root view is itself the text view; bind writes the title, selected
 * state and enabled state straight onto it.
 */
package com.raldeno.listingslice.filter.adapters

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.listingslice.databinding.ListItemFilterGridsItemBinding
import com.raldeno.listingslice.filter.models.FilterGridItemModel

class FilterItemListViewHolder(
    private val binding: ListItemFilterGridsItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(itemModel: FilterGridItemModel) {
        with(binding.root) {
            text = itemModel.title
            // Both flags are set on every bind, so a recycled view never keeps the previous item's
            // state.
            isSelected = itemModel.isSelected
            isEnabled = itemModel.isEnabled
        }
    }
}
