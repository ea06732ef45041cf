/*
 * Binds a fold toggle row: the root view shows the model's title resource as its text, its
 * selected state follows isFoldable, and its clicks are wired through
 * setOnClickListenerForFoldable.
 */
package com.raldeno.listingslice.filter.viewholders

import com.raldeno.listingslice.databinding.ListItemFilterFoldToogleBinding
import com.raldeno.listingslice.filter.models.FilterItemFoldToggleModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterItemFoldToggleViewHolder(
    private val binding: ListItemFilterFoldToogleBinding
) : FilterItemViewHolder(binding.root) {

    override fun bind(uiModel: FilterItemUIModel) {
        // Any other model type is ignored, leaving the row as it was last bound.
        if (uiModel !is FilterItemFoldToggleModel) {
            return
        }
        with(binding.root) {
            text = context.getText(uiModel.titleId)
            isSelected = uiModel.isFoldable
        }
        binding.root.setOnClickListenerForFoldable(uiModel)
    }
}
