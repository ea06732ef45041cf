/*
 * Renders a billboard widget as a recycler row using Compose. The provider creates each row as a
 * full-width ComposeView. bindItem fetches the billboard LiveData from the shared HomeViewModel
 * for the item's gender and observes it inside the composition. Each state it emits is drawn as a
 * BillboardView, wrapped in an ImpressionRootNode that is sized by the view model's overlay
 * bounds. Clicks and impressions go to the private analytics hooks below, and a click with a
 * non-null item also triggers navigation through the view model.
 */
package com.raldeno.homeslice.views.billboard

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.models.BillboardItem
import com.raldeno.homeslice.models.BillboardUiState
import com.raldeno.homeslice.models.BillboardWidget
import com.raldeno.homeslice.viewmodels.HomeViewModel

class BillboardProvider(val viewModel: HomeViewModel) :
    ViewHolderProvider<BillboardWidget> {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BillboardWidget> {
        val context = parent.context
        val view = ComposeView(context)
        view.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        return FashionBillBoardViewHolder(view)
    }

    override fun isItemBoundToView(item: Any?): Boolean = item is BillboardWidget

    /**
     * As an inner class, every holder uses the provider's viewModel for data, bounds, the reload
     * counter and navigation.
     */
    inner class FashionBillBoardViewHolder(val composeView: ComposeView) :
        BaseViewHolder<BillboardWidget>(composeView) {
        /**
         * A null item or a view that is not a ComposeView leaves the old content in place. A null
         * gender still calls setContent, but with null LiveData, so the row composes empty.
         */
        override fun bindItem(view: View, item: BillboardWidget?, position: Int) {
            item?.let { itemToBind ->
                (view as? ComposeView)?.let { composeView ->
                    val liveData = item.gender?.let { gender ->
                        viewModel.getBillboardLiveData(genderType = gender)
                    }
                    composeView.setContent {
                        // observeAsState gives null until the LiveData emits, so nothing is drawn
                        // before then. Each emission recomposes this block with the new
                        // BillboardUiState as `this`.
                        liveData?.observeAsState()?.value?.run {
                            val overlayBoundsState = viewModel.getOverlayBoundsState()
                            // The bounds state is read inside the lambda, so each call gets the
                            // current value rather than the value at composition time.
                            ImpressionRootNode(
                                rectTransform = {
                                    overlayBoundsState.value
                                }) {
                                // resetKey joins the reload counter and the state's text, for
                                // example counter 3 gives "3" followed by the state string, so it
                                // changes when either one changes. The click's module index is
                                // bindingAdapterPosition + 1, so the first adapter row reports 1.
                                BillboardView(modifier = Modifier.fillMaxWidth(),
                                    uiState = this,
                                    resetKey = { viewModel.getReloadCounter().intValue.toString() + this.toString() },
                                    onElementClicked = { index, item ->
                                        analytic_onElementClicked(
                                            this@FashionBillBoardViewHolder.bindingAdapterPosition + 1,
                                            title,
                                            index,
                                            item
                                        )
                                        item?.let(viewModel::navigateToBillboardCategory)
                                    },
                                    onElementImpressed = { index ->
                                        analytic_onElementImpressed(
                                            index,
                                            itemToBind.gender,
                                            this
                                        )
                                    })
                            }

                        }
                    }
                }
            }
        }
    }
}

// Reports a billboard element click to analytics: HomeFragmentAspect.onBillboardClick runs after it.
private fun analytic_onElementClicked(
    moduleIndex: Int,
    title: String,
    index: Int,
    element: BillboardItem?
) {
}

// Reports a billboard element impression to analytics: HomeFragmentAspect.onBillboardImpressed runs
// after it.
private fun analytic_onElementImpressed(
    index: Int, genderType: GenderType?,
    uiState: BillboardUiState
) {
}
