/*
 * Binds a filter option row: it shows the title and mirrors isExpanded as the view's selected
 * state. A tap flips the selection, writes it back into the same model object and passes that
 * model to applyFilterContent.
 */
package com.raldeno.wishlistslice.adapters

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.wishlistslice.automation.WishListContentDescription
import com.raldeno.wishlistslice.databinding.ItemWishListFilterBinding
import com.raldeno.wishlistslice.models.FilterContentModel
import com.raldeno.wishlistslice.models.WishListFilterModel
import com.raldeno.wishlistslice.viewmodels.WishListFilterActions

class FilterContentVH(private val binding: ItemWishListFilterBinding) :
	WishListFilterViewHolder(binding.root) {

	override fun bind(uiModel: WishListFilterModel, actions: WishListFilterActions, position: Int) {
		// Models of any other type leave the row unbound.
		uiModel as? FilterContentModel ?: return
		with(binding.root) {
			setContentDesc(WishListContentDescription.TV_WISHLIST_REFINE_FILTER_CELL_TITLE.value)
			text = uiModel.title
			isSelected = uiModel.isExpanded
			setOnClickListener {
				isSelected = !isSelected
				uiModel.isExpanded = isSelected
				actions.applyFilterContent(uiModel)
			}
		}
	}
}
