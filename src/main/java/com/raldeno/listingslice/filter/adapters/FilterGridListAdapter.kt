/*
 * Adapter for filter grid options. ListAdapter compares submitted lists with
 * FilterItemDiffItemCallback, and each row is a ListItemFilterGridsItemBinding wrapped in a
 * FilterItemListViewHolder.
 */
package com.raldeno.listingslice.filter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.listingslice.databinding.ListItemFilterGridsItemBinding
import com.raldeno.listingslice.filter.models.FilterGridItemModel

class FilterGridListAdapter : ListAdapter<FilterGridItemModel, FilterItemListViewHolder>(
    FilterItemDiffItemCallback
) {
    override fun onBindViewHolder(holder: FilterItemListViewHolder, position: Int) {
        // getItem reads from the list last given to submitList, and the holder copies its title,
        // selection and enabled state.
        holder.bind(itemModel = getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FilterItemListViewHolder {
        // The binding is created unattached and the holder is built from it inside let, so new
        // holders come only from this method.
        return ListItemFilterGridsItemBinding.inflate(
            /* inflater = */ LayoutInflater.from(parent.context),
            /* parent = */ parent, /* attachToParent = */ false
        ).let { binding ->
            FilterItemListViewHolder(binding = binding)
        }
    }
}
