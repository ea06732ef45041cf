/*
 * Shows the FilterBrandSelectedItem rows. ListAdapter diffs each submitted list with the item's
 * ItemCallback, each row is an inflated ListItemFilterBrandsSelectedBinding held by a
 * FilterSelectedBrandViewHolder, and binding just passes the positioned item along.
 */
package com.raldeno.listingslice.filter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.listingslice.databinding.ListItemFilterBrandsSelectedBinding
import com.raldeno.listingslice.filter.models.FilterBrandSelectedItem

class FilterSelectedBrandAdapter : ListAdapter<FilterBrandSelectedItem, FilterSelectedBrandViewHolder>(
    FilterBrandSelectedItem.ItemCallback
) {
    override fun onBindViewHolder(holder: FilterSelectedBrandViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FilterSelectedBrandViewHolder {
        // The parent is passed for layout params, but attachToParent stays false because
        // RecyclerView adds the row itself.
        val binding = ListItemFilterBrandsSelectedBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return FilterSelectedBrandViewHolder(binding)
    }
}
