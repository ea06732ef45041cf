/*
 * Supplies RecyclerView holders that draw each RecommendationWidget as a Compose product card. The
 * provider keeps the scroll-state map and the callbacks, and createViewHolder passes the same
 * instances to every holder it builds. On bind, a holder tags its ComposeView, reports an
 * impression, then sets Compose content that collects the promo style and shows the card. Card
 * clicks go to navigation and then clickOnItem; wishlist toggles go to updatingWishlist and then
 * the wishlist view model.
 */
package com.raldeno.pandakit.recommendation

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.pandakit.R
import com.raldeno.pandakit.feedback.FeedbackCollectionViewModel
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.product.FeedbackProductCard
import com.raldeno.pandakit.ui.compose.AutoPlayVH
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The optional callbacks default to no-ops and feedbackViewModel defaults to null. stateMap
 * defaults to a fresh map per provider, so callers must pass one in if several providers should
 * share it.
 */
class RecommendationProvider(
    private val viewModel: WishlistSharedViewModel,
    private val promoStyleFlow: StateFlow<GradientSpanStyle>,
    private val clickOnItem: (position: Int, item: RecommendationWidget) -> Unit,
    private val stateMap: MutableMap<String, Pair<Int, Int>> = mutableMapOf(),
    private val updatingWishlist: (isWished: Boolean, productDetail: ProductDetail) -> Unit = { _, _ -> },
    private val feedbackViewModel: FeedbackCollectionViewModel? = null,
    private val onImpressionReported: (position: Int, item: RecommendationWidget) -> Unit = { _, _ -> },
) : ViewHolderProvider<RecommendationWidget> {

    class RecommendationViewHolder(
        private val composeView: ComposeView,
        private val stateMap: MutableMap<String, Pair<Int, Int>>,
        private val wishListVm: WishlistSharedViewModel,
        private val promoStyleFlow: StateFlow<GradientSpanStyle>,
        private val clickOnItem: (position: Int, item: RecommendationWidget) -> Unit,
        private val updatingWishlist: (isWished: Boolean, productDetail: ProductDetail) -> Unit,
        private val feedbackCollectionViewModel: FeedbackCollectionViewModel?,
        private val onImpressionReported: (position: Int, item: RecommendationWidget) -> Unit,
    ) : AutoPlayVH<RecommendationWidget>(composeView) {
        override fun bindItem(view: View, item: RecommendationWidget?, position: Int) {
            // A null item binds nothing, so a reused view keeps the tag and content from its last
            // bind.
            item?.let { entry ->
                composeView.tag = entry.viewTag
                // This runs on every bind, before content is set, so rebinding the same position
                // reports it again.
                onImpressionReported(position, entry)
                composeView.setContentWithLocalScrollPosition(stateMap) {
                    // When uiModel is null, nothing is composed inside the content lambda.
                    entry.productDetail.uiModel?.let { uiModel ->
                        val promoStyle = promoStyleFlow.collectAsStateWithLifecycle()
                        val wishIds = wishListVm.wishListProductIds
                        val product = uiModel
                        FeedbackProductCard(
                            productUiState = product,
                            wishListItemFlow = wishIds,
                            promoStyle = remember(promoStyle) { { promoStyle.value } },
                            onClickItem = {
                                view.navigator.navigate(
                                    R.string.page_product_detail.pageName,
                                    ProductDetailParameter(product.productId)
                                )
                                clickOnItem(position, entry)
                            },
                            onUpdateWishListStatus = { isWished ->
                                updatingWishlist(isWished, entry.productDetail)

                                wishListVm.updateWishList(
                                    product.productId,
                                    product.merchantId,
                                    isWished,
                                    entry.productDetail.productSummary?.price
                                )
                            },
                            feedbackUiState = feedbackCollectionViewModel?.productCardUiState,
                            actions = feedbackCollectionViewModel
                        )
                    }
                }
            }
        }
    }

    // Matches any RecommendationWidget implementation and returns false for null.
    override fun isItemBoundToView(item: Any?): Boolean = item is RecommendationWidget

    override fun createViewHolder(parent: ViewGroup): RecommendationViewHolder {
        val composeView = ComposeView(parent.context).apply {
            // The width fills the parent and the height wraps the composed card.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        // Every holder shares this provider's stateMap and callbacks.
        return RecommendationViewHolder(
            composeView,
            stateMap,
            viewModel,
            promoStyleFlow,
            clickOnItem,
            updatingWishlist,
            feedbackViewModel,
            onImpressionReported,
        )
    }
}
