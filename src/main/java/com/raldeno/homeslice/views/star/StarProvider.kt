/*
 * Builds recycler view holders that show star widgets in Compose and send their clicks to one
 * shared callback. createViewHolder makes a full-width, wrap-height ComposeView and passes it to
 * StarViewHolder with the view model, the scroll-state map and the callback. On bind, the holder
 * builds a UI state from the widget and renders it inside an impression root tied to the view
 * model's overlay bounds. Header, CTA and card clicks reach onClick with a slot number: 1 for the
 * header, card index plus 2 for a card, and 99999 for the CTA.
 */
package com.raldeno.homeslice.views.star

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.models.StarUiState
import com.raldeno.homeslice.models.StarWidget
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.homeslice.viewmodels.StarClickType

/**
 * Every holder this provider creates gets the same stateMap instance, so scroll positions stored
 * during one bind are seen by later binds.
 */
internal class StarProvider(
    val vm: HomeViewModel,
    val stateMap: MutableMap<String, Pair<Int, Int>>,
    val onClick: (Int, String?, String?, StarClickType, StarUiState) -> Unit,
) : ViewHolderProvider<StarWidget> {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<StarWidget> {
        val view = ComposeView(parent.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        return StarViewHolder(view, vm, stateMap, onClick)
    }

    /**
     * Any other item type, including null, returns false.
     */
    override fun isItemBoundToView(item: Any?): Boolean = item is StarWidget

    internal class StarViewHolder(
        view: View,
        val vm: HomeViewModel,
        val stateMap: MutableMap<String, Pair<Int, Int>>,
        val onClick: (Int, String?, String?, StarClickType, StarUiState) -> Unit,
    ) : BaseViewHolder<StarWidget>(view) {

        override fun bindItem(view: View, item: StarWidget?, position: Int) {
            // Other view types are left unbound. createViewHolder only ever supplies a
            // ComposeView.
            if (view is ComposeView) {
                view.setContentWithLocalScrollPosition(stateMap) {
                    // A null item leaves the ComposeView with no content.
                    item?.let {
                        val overlayBounds = vm.getOverlayBoundsState()
                        // rectTransform reads overlayBounds.value each time it runs, so it always
                        // returns the current bounds rather than those present at bind time.
                        ImpressionRootNode(
                            rectTransform = {
                                overlayBounds.value
                            },
                            content = {
                                val stateObject: StarUiState = remember(key1 = item) {
                                    // Keyed on item, so the state is rebuilt only when a different
                                    // widget is bound. Recomposition with the same widget reuses
                                    // it.
                                    StarUiState.fromWidget(it)
                                }
                                StarContent(
                                    stateObject,
                                    resetKey = {
                                        "${vm.getReloadCounter().intValue}${stateObject}"
                                    },
                                    headerClick = {
                                        onClick(
                                            1,
                                            stateObject.title,
                                            item.deepLink,
                                            StarClickType.Header,
                                            stateObject
                                        )
                                    },
                                    ctaClick = {
                                        onClick(
                                            99999,
                                            stateObject.ctaLabel,
                                            item.ctaDeepLink,
                                            StarClickType.CTA,
                                            stateObject
                                        )
                                    },
                                    cardClick = { productID: String? ->
                                        val index =
                                            stateObject.cards.indexOfFirst { it.deepLink == productID }
                                        val product = stateObject.cards.getOrNull(index)
                                        product?.let {
                                            // Cards are matched by deepLink, and the first match
                                            // wins. With no match the index is -1, getOrNull gives
                                            // null and nothing is reported. A match on the third
                                            // card (index 2) reports slot 4.
                                            onClick(
                                                index + 2,
                                                product.title,
                                                productID,
                                                StarClickType.Card,
                                                stateObject
                                            )
                                        }
                                    },
                                    showIncomingCall = vm::showIncomingCall
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
