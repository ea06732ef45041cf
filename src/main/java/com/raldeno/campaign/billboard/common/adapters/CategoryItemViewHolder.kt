/*
 * Binds a category label whose selected state reflects the category currently chosen for its uuid.
 * bindView sets no click listener.
 */
package com.raldeno.campaign.billboard.common.adapters

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.CategoryItem
import com.raldeno.campaign.databinding.ListItemCategoryItemBinding

internal class CategoryItemViewHolder(
    sectionIndex: Int?, internal val binding: ListItemCategoryItemBinding,
    actions: ItemListingActions
) : ItemListingViewHolder<CategoryItem>(
    sectionIndex,
    binding.root,
    actions
) {
    override fun bindView(uiModel: CategoryItem): Unit = binding.root.run {
        setContentDesc(BillboardContentDescription.TV_EXPANDED_CATEGORY.description)

        text = uiModel.categoryName
        // Example: if the stored id for this uuid is "12", only the item whose categoryId is "12"
        // is selected. A null stored id matches no non-null categoryId.
        isSelected = actions.getSelectedCategoryId(uiModel.uuid) == uiModel.categoryId
    }
}
