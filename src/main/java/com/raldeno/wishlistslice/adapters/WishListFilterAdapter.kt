/*
 * Shows wish-list filter rows in a RecyclerView. getItemViewType turns each model's uiType into an
 * int, onCreateViewHolder maps that int to a title, content or fallback holder, and
 * onBindViewHolder hands the item and the shared actions to the holder's bind.
 * WishListFilterDiffCallback handles list diffing.
 */
package com.raldeno.wishlistslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.appkit.logger.Logger
import com.raldeno.wishlistslice.databinding.ItemWishListFilterBinding
import com.raldeno.wishlistslice.databinding.ItemWishListFilterTitleBinding
import com.raldeno.wishlistslice.models.WishListFilterModel
import com.raldeno.wishlistslice.models.WishListFilterUIType
import com.raldeno.wishlistslice.viewmodels.WishListFilterActions

class WishListFilterAdapter(private val actions: WishListFilterActions)
	: ListAdapter<WishListFilterModel, WishListFilterViewHolder>(WishListFilterDiffCallback) {

	override fun onBindViewHolder(holder: WishListFilterViewHolder, position: Int) =
		holder.bind(getItem(position), actions, position)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishListFilterViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return when (viewType) {
			WishListFilterUIType.FILTER_TITLE.type ->
				FilterTitleVH(ItemWishListFilterTitleBinding.inflate(inflater, parent, false))
			WishListFilterUIType.FILTER_CONTENT.type ->
				FilterContentVH(ItemWishListFilterBinding.inflate(inflater, parent, false))
			else -> {
				// An unmapped uiType is only logged at debug level, not thrown, so that row
				// renders as nothing.
				Logger.debug("Unsupported view type, $viewType")
				// Empty placeholder view for unknown view types
				FallbackVH(View(parent.context))
			}
		}
	}

	override fun getItemViewType(position: Int): Int {
		return getItem(position).uiType.type
	}
}
