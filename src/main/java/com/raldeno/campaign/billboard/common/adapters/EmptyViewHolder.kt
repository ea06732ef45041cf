/*
 * Binds a placeholder row with no visible content: it only applies the model's top margin and
 * stores the model's title as the view tag.
 */
package com.raldeno.campaign.billboard.common.adapters

import android.view.ViewGroup
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.EmptyItem
import com.raldeno.campaign.databinding.ListItemEmptyPlaceholderBinding

internal class EmptyViewHolder(
    sectionIndex: Int?,
    internal val binding: ListItemEmptyPlaceholderBinding,
    actions: ItemListingActions,
) : ItemListingViewHolder<EmptyItem>(
    sectionIndex,
    binding.root,
    actions
) {
    override fun bindView(uiModel: EmptyItem) = binding.root.run {
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = uiModel.marginTop
            this@run.layoutParams = this
        }
        tag = uiModel.title
    }
}
