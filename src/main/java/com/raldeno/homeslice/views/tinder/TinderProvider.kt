/*
 * Supplies list rows for `TinderUiState` items, each backed by a `ComposeView` that renders
 * `TinderContent` when bound. The provider's constructor callbacks are handed unchanged to every
 * holder it creates. Binding wires three flows: a "like" swipe activates the wishlist bubble
 * before the slide-over callback runs, wishlist edits go to `viewModel.updateWishList`, and
 * product taps open the product detail page through `Navigator.current`.
 */
package com.raldeno.homeslice.views.tinder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.TinderUiState
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel

class TinderProvider(
        val viewModel: WishlistSharedViewModel,
        val onGuideAnimEnd: () -> Unit,
        val viewMoreAction: () -> Unit,
        val onTinderSlidedOver: (String, String, Boolean) -> Unit
) : ViewHolderProvider<TinderUiState> {
    /**
     * A fresh `ComposeView` is made for each holder, matching the parent's width and wrapping its
     * height, so the row grows to whatever `TinderContent` draws.
     */
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<TinderUiState> {
        val context = parent.context
        val composeView = ComposeView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return TinderViewHolder(composeView, viewModel, onGuideAnimEnd, viewMoreAction, onTinderSlidedOver)
    }

    /**
     * Any `TinderUiState` instance matches, whatever its contents, and null gives false.
     */
    override fun isItemBoundToView(item: Any?): Boolean = item is TinderUiState

    class TinderViewHolder(
            val view: ComposeView,
            private val viewModel: WishlistSharedViewModel,
            private val onGuideAnimEnd: () -> Unit,
            val viewMoreAction: () -> Unit,
            private val onTinderSlidedOver: (String, String, Boolean) -> Unit
    ) : BaseViewHolder<TinderUiState>(view) {
        /**
         * `setContent` replaces the previous composition on each bind. If the view is not a
         * `ComposeView`, nothing is set, and a null item leaves empty content.
         */
        override fun bindItem(view: View, item: TinderUiState?, position: Int) {
            (view as? ComposeView)?.setContent {
                item?.let {
                    // Shown only with a title and either an expanded state or some products
                    if (!it.title.isNullOrEmpty() && (it.isExpanded || !it.products.isNullOrEmpty())) {
                        // The gender value is read from the shared `HomeViewModel` field when this
                        // content composes, not when the item is created.
                        val currentBuyNowTinder = HomeViewModel.currGender
                        // A null stored flag counts as true, so the guide animation shows until
                        // the store records otherwise.
                        val shouldShowGuideAnim = remember { mutableStateOf(KeyValueStore.shouldShowTinderGuideAnim ?: true) }
                        TinderContent(it, currentBuyNowTinder, shouldShowGuideAnim, viewModel.wishListProductIds, onGuideAnimEnd, viewMoreAction, this::openPDP, { type, id, likeValue ->
                            if (type == "like") {
                                viewModel.activateBubble()
                            }
                            onTinderSlidedOver(type, id, likeValue)
                        }) { id, abbrName, remove, onUpdateResult ->
                            viewModel.updateWishList(id, abbrName, remove, onUpdateResult)
                        }
                    }
                }
            }
        }

        /**
         * Navigation uses the page name from the string resource, with only the product id as
         * parameter.
         */
        fun openPDP(productId: String) {
            Navigator.current.navigate(getPageName(R.string.page_product_detail), ProductDetailParameter(productId = productId))
        }
    }
}
