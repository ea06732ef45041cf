/*
 * Binds a placeholder row by only storing the item's title as the root view's tag; it sets no text
 * and no click listener.
 */
package com.raldeno.campaign.billboard.common.adapters

import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.PlaceHolderItem
import com.raldeno.campaign.databinding.ListItemCategoryPlaceholderBinding

internal class PlaceHolderViewHolder(
    sectionIndex: Int?,
    val binding: ListItemCategoryPlaceholderBinding,
    actions: ItemListingActions
) :
    ItemListingViewHolder<PlaceHolderItem>(sectionIndex, binding.root, actions) {

    override fun bindView(uiModel: PlaceHolderItem) {
        binding.root.tag = uiModel.title
    }
}
