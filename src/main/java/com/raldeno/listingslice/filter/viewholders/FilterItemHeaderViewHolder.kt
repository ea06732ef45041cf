/*
 * Binds a title header row by setting the model's title as the text of the root view.
 */
package com.raldeno.listingslice.filter.viewholders

import com.raldeno.listingslice.databinding.ListHeaderFilterPageTitleBinding
import com.raldeno.listingslice.filter.models.FilterItemHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterItemHeaderViewHolder(
    private val binding: ListHeaderFilterPageTitleBinding
) : FilterItemViewHolder(binding.root) {

    override fun bind(uiModel: FilterItemUIModel) {
        // Models of any other type leave the text as it was.
        if (uiModel !is FilterItemHeaderModel) {
            return
        }
        binding.root.text = uiModel.title
    }
}
