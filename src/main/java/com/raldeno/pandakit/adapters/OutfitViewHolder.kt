/*
 * Draws one grid item in Compose: a product becomes a ProductCard and a content feed becomes a
 * DiscoveryContentView. Clicks are reported with the holder's current adapter position. Each bind
 * replaces the composed content, so a reused holder shows only the latest item.
 */
package com.raldeno.pandakit.adapters

import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.pandakit.product.ProductCard
import com.raldeno.pandakit.ui.compose.DiscoveryContentView
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.GridItemUiModel
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * In this ViewHolder we bind the view with the model
 */
class OutfitViewHolder(
	private val composeView: ComposeView,
	private val wishListFlow: Flow<Set<String>>,
	private val promoStyleFlow: StateFlow<GradientSpanStyle>,
	private val onClickProductCard: (ProductItemUiModel, Int) -> Unit,
	private val onClickWishListBtn: (productId: String, merchantId: String, wished: Boolean, price: Double) -> Unit,
	private val onClickDiscoveryContent: ((ContentFeedsUiState, Int) -> Unit)?
) : RecyclerView.ViewHolder(composeView) {

	fun bind(uiModel: GridItemUiModel) {
		composeView.setContent {
			when (uiModel) {
				is ProductItemUiModel -> {
					// Recomposes the card whenever the promo style emits, and collects only while
					// the lifecycle is at least started.
					val gradientSpanStyle by promoStyleFlow.collectAsStateWithLifecycle()
					ProductCard(
						uiModel, wishListFlow,
						{ gradientSpanStyle }, // Tell product card, what gradient we are using.
						{ onClickProductCard(uiModel, bindingAdapterPosition) },
						{ onClickWishListBtn(uiModel.productId, uiModel.merchantId.orEmpty(), it, uiModel.price) }
					)
				}

				is ContentFeedsUiState -> {
					// Clicks are dropped when no discovery callback was given.
					DiscoveryContentView(
						uiState = uiModel,
						onClick = { onClickDiscoveryContent?.invoke(it, bindingAdapterPosition) }
					)
				}
			}
		}
		// The bound model is kept as the view's tag, so code that holds only the view can read
		// which item it shows.
		composeView.tag = uiModel
	}
}
