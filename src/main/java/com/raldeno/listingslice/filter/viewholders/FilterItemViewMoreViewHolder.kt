/*
 * Shows a view-more row whose text is the model's title; models of other types leave it as it was.
 */
package com.raldeno.listingslice.filter.viewholders

import com.raldeno.listingslice.databinding.ListItemFilterViewMoreBinding
import com.raldeno.listingslice.filter.models.FilterItemUIModel
import com.raldeno.listingslice.filter.models.FilterItemViewMoreModel

internal class FilterItemViewMoreViewHolder(
    internal val binding: ListItemFilterViewMoreBinding
) : FilterItemViewHolder(binding.root) {

    override fun bind(uiModel: FilterItemUIModel) {
        if (uiModel !is FilterItemViewMoreModel) return

        with(binding.root) {
            text = uiModel.title
            // Replaces the listener from any earlier bind, so a reused row only calls its current
            // model.
            setOnClickListener(uiModel.clickListener)
        }
    }
}
