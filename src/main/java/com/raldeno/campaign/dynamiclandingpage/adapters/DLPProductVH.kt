/*
 * Shows landing-page product rows with Compose inside a RecyclerView holder. bind accepts only a
 * DLPProductUIModel whose productItemUiModel is present, and replaces the ComposeView content with
 * a ProductCard. The card is fed by that model, the wishlist's product-id flow and the shared
 * promo style flow. Clicks report the model together with bindingAdapterPosition, read when the
 * click happens. Wishlist toggles call updateWishList with the product id, merchant id, new state
 * and price. For a null item, another type or a missing product model, the previous content stays.
 */
package com.raldeno.campaign.dynamiclandingpage.adapters

import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.campaign.dynamiclandingpage.models.DLPProductUIModel
import com.raldeno.campaign.dynamiclandingpage.models.DynamicLandingPageUIModel
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingPageAction
import com.raldeno.pandakit.product.ProductCard
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

class DLPProductVH(
    val composeView: ComposeView,
    val pageAction: DynamicLandingPageAction,
    val wishlistVm: WishlistSharedViewModel,
    val promoStyleFlow: StateFlow<GradientSpanStyle>,
) : DynamicLandingPageVH(composeView) {

    override fun bind(item: DynamicLandingPageUIModel?) {
        (item as? DLPProductUIModel)?.let { productItem ->
            productItem.productItemUiModel?.let { model ->
                val productId = model.productId
                composeView.setContent {
                    // Collects with lifecycle awareness, so updates to the promo style recompose
                    // the card only while the owner is at least started.
                    val promoStyleState = promoStyleFlow.collectAsStateWithLifecycle()
                    ProductCard(
                        uiModel = model,
                        wishListFlow = wishlistVm.wishListProductIds,
                        promoStyle = remember(promoStyleState) { { promoStyleState.value } },
                        onClick = {
                            pageAction.onProductClick(model, bindingAdapterPosition)
                        },
                        onWishListChange = { isWished ->
                            wishlistVm.updateWishList(productId, model.merchantId, isWished, model.price)
                        }
                    )
                }
            }
        }
    }
}
