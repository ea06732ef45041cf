/*
 * Binds one selected-brand row by writing the brand name onto the root view, which is itself the
 * text view; nothing else is set.
 */
package com.raldeno.listingslice.filter.adapters

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.listingslice.databinding.ListItemFilterBrandsSelectedBinding
import com.raldeno.listingslice.filter.models.FilterBrandSelectedItem

class FilterSelectedBrandViewHolder(
    private val binding: ListItemFilterBrandsSelectedBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: FilterBrandSelectedItem) {
        // Only the text is replaced, so any other view state stays as the layout defined it.
        binding.root.text = item.brandName
    }
}
