/*
 * Holds a separator row that has no data, so bind leaves the view untouched for any model it gets.
 */
package com.raldeno.listingslice.filter.viewholders

import com.raldeno.listingslice.databinding.ListFooterFilterSeparatorBinding
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterItemSeparatorViewHolder(
    binding: ListFooterFilterSeparatorBinding
) : FilterItemViewHolder(binding.root) {

    override fun bind(uiModel: FilterItemUIModel) = Unit
}
