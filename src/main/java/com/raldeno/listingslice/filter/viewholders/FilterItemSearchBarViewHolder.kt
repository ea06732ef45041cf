/*
 * Shows one search entry row: bind hands the model's hint text and click listener to the root
 * view's setHintText, and does nothing for models of other types.
 */
package com.raldeno.listingslice.filter.viewholders

import com.raldeno.listingslice.databinding.ListItemFilterSearchBinding
import com.raldeno.listingslice.filter.models.FilterItemSearchBarModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterItemSearchBarViewHolder(
    internal val binding: ListItemFilterSearchBinding
) : FilterItemViewHolder(binding.root) {

    override fun bind(uiModel: FilterItemUIModel) {
        if (uiModel !is FilterItemSearchBarModel) return

        with(binding.root) {
            setHintText(uiModel.hintText, uiModel.clickListener)
        }
    }
}
