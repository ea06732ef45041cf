/*
 * Shows a list of grid items, each drawn by Compose inside its own ComposeView, with
 * OutfitItemsDiff deciding which rows changed. The adapter keeps no state of its own. It hands the
 * shared wish-list and promo-style flows and the click callbacks to each new holder, and binding
 * passes the item at that position to the holder.
 */
package com.raldeno.pandakit.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.GridItemUiModel
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class OutfitAdapter(
	private val wishListFlow: Flow<Set<String>>,
	private val promoStyleFlow: StateFlow<GradientSpanStyle>,
	private val onClickProductCard: (ProductItemUiModel, Int) -> Unit,
	private val onClickWishListBtn: (String, String, Boolean, Double) -> Unit,
	private val onClickDiscoveryContent: ((ContentFeedsUiState, Int) -> Unit)? = null
) : ListAdapter<GridItemUiModel, OutfitViewHolder>(OutfitItemsDiff) {

	override fun onBindViewHolder(holder: OutfitViewHolder, position: Int) {
		val itemModel = getItem(position)
		holder.bind(itemModel)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutfitViewHolder {
		// Full width and wrap height, so each row takes the height of its composed content.
		val composeView = ComposeView(parent.context).apply {
			layoutParams = ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
		}
		return OutfitViewHolder(
			composeView, wishListFlow, promoStyleFlow,
			onClickProductCard, onClickWishListBtn,
			onClickDiscoveryContent = onClickDiscoveryContent
		)
	}
}
