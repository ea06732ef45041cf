/*
 * Shows a recommended product as a Compose ProductCard inside the item's root view. Models of any
 * other type, and recommendation models whose uiState is null, leave the view untouched. The card
 * takes its promo style from a shared StateFlow, so the style can change after bind. Clicks go to
 * the actions callback, and wishlist toggles go to the shared wishlist view model.
 */
package com.raldeno.loyaltyslice.adapters

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.loyaltyslice.databinding.ViewNonAccessRecommendationBinding
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.loyaltyslice.models.NonAccessRecommendationModel
import com.raldeno.pandakit.product.ProductCard
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

class NonAccessRecommendationVH(
    private val binding: ViewNonAccessRecommendationBinding,
    private val wishlistVm: WishlistSharedViewModel,
    private val promoStyleFlow: StateFlow<GradientSpanStyle>
) : NonAccessViewHolder(binding.root) {

    override fun bind(uiModel: NonAccessModel, actions: NonAccessActions) {
        if (uiModel is NonAccessRecommendationModel) {
            uiModel.uiState?.let { productState ->
                binding.root.setContent {
                    // The flow is collected inside the composition, so each emitted style
                    // recomposes the card, and collection follows the view's lifecycle; the
                    // promoStyle lambda reads the latest value.
                    val style by promoStyleFlow.collectAsStateWithLifecycle()
                    ProductCard(
                        uiModel = productState,
                        wishListFlow = wishlistVm.wishListProductIds,
                        promoStyle = { style },
                        onClick = { actions.onRecommendationClick(uiModel) },
                        onWishListChange = { isWishListed ->
                            wishlistVm.updateWishList(
                                productId = productState.productId,
                                merchantId = productState.merchantId,
                                isAdd = isWishListed,
                                unitSalePrice = productState.price
                            )
                        }
                    )
                }
            }
        }
    }
}
