/*
 * Shows a list of FilterBrandsItemModel rows. ListAdapter diffs each submitted list with the
 * model's ItemCallback, onCreateViewHolder wraps every inflated row binding in a
 * FilterAllBrandViewHolder, and onBindViewHolder hands that position's item to the holder.
 */
package com.raldeno.listingslice.filter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.listingslice.databinding.ListItemFilterBrandsBinding
import com.raldeno.listingslice.filter.models.FilterBrandsItemModel

class FilterAllBrandAdapter : ListAdapter<FilterBrandsItemModel, FilterAllBrandViewHolder>(
    FilterBrandsItemModel.ItemCallback
) {
    override fun onBindViewHolder(holder: FilterAllBrandViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FilterAllBrandViewHolder {
        // Inflated with attachToParent false because RecyclerView attaches the row itself; the
        // parent is still passed so the row's layout params are resolved against it.
        val binding = ListItemFilterBrandsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return FilterAllBrandViewHolder(binding)
    }
}
