/*
 * Renders a product card in a ComposeView for a ProductCardItem row. It keeps the promo gradient
 * style live from a shared StateFlow, sends card taps to the product detail page and sends
 * wishlist toggles to the shared wishlist view model. Each bind replaces the whole composition
 * with one built from the new item.
 */
package com.raldeno.campaign.billboard.common.adapters

import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.campaign.R
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.ProductCardItem
import com.raldeno.pandakit.navigations.NavigateParameter
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.product.ProductCard
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

internal class GridProductCardViewHolder(
    sectionIndex: Int?,
    private val composeView: ComposeView,
    actions: ItemListingActions,
    private val wishlistVm: WishlistSharedViewModel,
    private val promoStyleFlow: StateFlow<GradientSpanStyle>
) : ItemListingViewHolder<ProductCardItem>(sectionIndex, composeView, actions) {

    override fun bindView(uiModel: ProductCardItem) {
        // Captured once per bind so the wishlist lambda always updates the product this
        // composition was built for.
        val productId = uiModel.productId
        // Calling setContent again on a recycled holder throws away the previous card's
        // composition, so no callbacks from an older item survive a rebind.
        composeView.setContent {
            // Collection runs only while the holder's lifecycle is at least STARTED, so off-screen
            // or stopped pages do not keep collecting the style flow.
            val promoStyle: State<GradientSpanStyle> = promoStyleFlow.collectAsStateWithLifecycle()
            // The promo style is passed as a lambda, so its value is read inside ProductCard when
            // needed rather than at this call site.
            ProductCard(
                uiModel = uiModel.productItemUiModel,
                wishListFlow = wishlistVm.wishListProductIds,
                promoStyle = { promoStyle.value },
                onClick = {
                    sendModuleClick(uiModel)
                    actions.navigate(
                        NavigateParameter(
                            pageName = getPageName(R.string.page_product_detail),
                            parameter = ProductDetailParameter(productId = uiModel.productId)
                        )
                    )
                },
                onWishListChange = {
                    wishlistVm.updateWishList(
                        productId = productId,
                        merchantId = uiModel.productItemUiModel.merchantId,
                        isAdd = it,
                        unitSalePrice = uiModel.productItemUiModel.price
                    )
                }
            )
        }
    }
}
