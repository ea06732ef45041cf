/*
 * Binds a foldable sub-header: the sub-header view gets the model's content, the folder icon's
 * selected state follows isFoldable, and the row gets the fold click handling.
 */
package com.raldeno.listingslice.filter.viewholders

import com.raldeno.listingslice.databinding.ListHeaderFilterPageFolderSubBinding
import com.raldeno.listingslice.filter.models.FilterItemFoldableSubHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterItemFoldableSubHeaderViewHolder(
    private val binding: ListHeaderFilterPageFolderSubBinding
) : FilterItemViewHolder(binding.root) {

    override fun bind(uiModel: FilterItemUIModel) {
        // A model of another type is skipped without touching the row.
        if (uiModel !is FilterItemFoldableSubHeaderModel) {
            return
        }
        binding.subHeader.content = uiModel.content
        binding.folderIcon.isSelected = uiModel.isFoldable
        binding.root.setOnClickListenerForFoldable(uiModel)
    }
}
