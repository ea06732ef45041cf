/*
 * Binds a filter section header: it sets the title and shows the toggle only while the section is
 * expanded. The toggle reads "view less" with an up arrow when isEnabled is true, and "view more"
 * with a down arrow otherwise. A tap asks updateFilterExpanded to flip isEnabled for this
 * filterType; the holder never changes the model itself, so the label only updates after a rebind.
 */
package com.raldeno.wishlistslice.adapters

import android.view.View
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.wishlistslice.R
import com.raldeno.wishlistslice.automation.WishListContentDescription
import com.raldeno.wishlistslice.databinding.ItemWishListFilterTitleBinding
import com.raldeno.wishlistslice.models.FilterTitleModel
import com.raldeno.wishlistslice.models.WishListFilterModel
import com.raldeno.wishlistslice.viewmodels.WishListFilterActions

class FilterTitleVH(private val binding: ItemWishListFilterTitleBinding) :
	WishListFilterViewHolder(binding.root) {

	override fun bind(uiModel: WishListFilterModel, actions: WishListFilterActions, position: Int) {
		uiModel as? FilterTitleModel ?: return
		val arrowDown = R.drawable.ic_wish_list_arrow_down
		val arrowUp = R.drawable.ic_wish_list_arrow_up

		with(binding.tvTitle) {
			text = uiModel.title
			setContentDesc(WishListContentDescription.TV_WISHLIST_REFINE_FILTER_FOLD_TITLE.value)
		}
		with(binding.tvToggle) {
			// isExpanded decides whether the toggle exists at all, while isEnabled picks its label
			// and arrow.
			visibility = if (uiModel.isExpanded) View.VISIBLE else View.GONE
			setContentDesc(WishListContentDescription.TV_WISHLIST_REFINE_FILTER_FOLD_NAME.value)
			if (uiModel.isEnabled) {
				text = localizedString(R.string.pandakit_filter_view_less)
				setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowUp, 0)
			} else {
				text = localizedString(R.string.pandakit_filter_view_more)
				setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDown, 0)
			}
			setOnClickListener {
				actions.updateFilterExpanded(!uiModel.isEnabled, uiModel.filterType)
			}
		}
	}
}
