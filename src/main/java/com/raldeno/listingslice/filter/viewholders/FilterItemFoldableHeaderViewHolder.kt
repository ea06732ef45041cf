/*
 * Binds a foldable section header: the title text comes from the model, the fold icon's selected
 * state follows isFoldable, and the whole row gets the fold click handling.
 */
package com.raldeno.listingslice.filter.viewholders

import com.raldeno.listingslice.databinding.ListHeaderFilterPageFolderBinding
import com.raldeno.listingslice.filter.models.FilterItemFoldableHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterItemFoldableHeaderViewHolder(
    private val binding: ListHeaderFilterPageFolderBinding
) : FilterItemViewHolder(binding.root) {
    override fun bind(uiModel: FilterItemUIModel) {
        // Other model types leave the row untouched.
        if (uiModel !is FilterItemFoldableHeaderModel) {
            return
        }
        binding.title.text = uiModel.title
        binding.foldIcon.isSelected = uiModel.isFoldable
        binding.root.setOnClickListenerForFoldable(uiModel)
    }
}
