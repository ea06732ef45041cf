/*
 * Shows a CategoryCollectionWidget's categories as a grid-padded list inside the item. A click on
 * entry i becomes an analytics report followed by navigation to that category's deep link. The
 * inner adapter is kept across binds and only receives a new list.
 */
package com.raldeno.categoryslice.adapters

import com.raldeno.appkit.ui.recycleview.itemdecoration.GridPaddingItemDecoration
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.databinding.ListItemCategoryCollectionBinding
import com.raldeno.categoryslice.model.CategoryCollectionWidget
import com.raldeno.categoryslice.model.CategoryUIModel

internal class CategoryCollectionVH(
    private val binding: ListItemCategoryCollectionBinding,
) : CategoryViewHolder(binding.root) {
    override fun bind(
        uiModel: CategoryUIModel,
        actions: CategoryPageActions,
    ) {
        val model = uiModel as? CategoryCollectionWidget ?: return
        binding.root.run {
            itemAnimator = null
            // Existing decorations are cleared before the padding decoration is added, so repeated
            // binds of a recycled holder do not stack padding.
            clearDecorations()
            addItemDecoration(
                GridPaddingItemDecoration(
                    horizontalPadding = dimen(R.dimen.spacing_XS),
                    verticalPadding = dimen(R.dimen.spacing_XS),
                ),
            )
            adapter = adapter ?: ImageCategoryAdapter()
            (adapter as? ImageCategoryAdapter)?.submitList(
                model.categories,
            )
            // An index outside the current category list is ignored. Otherwise index 0 is reported
            // as position 1 before navigating.
            onItemClick { _, i, _ ->
                val category = model.categories.getOrNull(i) ?: return@onItemClick
                actions.analytic_onCategoryModuleClicked(
                    clickedUIModel = uiModel,
                    clickedPosition = i + 1,
                )
                actions.deepLinkNavigate(
                    uri = category.deepLink,
                    title = category.title,
                    isSale = category.isSale,
                )
            }
        }
    }
}
