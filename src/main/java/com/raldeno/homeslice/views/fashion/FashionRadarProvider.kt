/*
 * Supplies the list with rows for FashionRadarWidget items. Each row is a bare ComposeView. On
 * bind, the row is filled with FashionRadarView, using UI state that HomeViewModel looks up by the
 * widget's title. The shared stateMap goes to every holder and from there to
 * setContentWithLocalScrollPosition.
 */
package com.raldeno.homeslice.views.fashion

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.models.FashionRadarWidget
import com.raldeno.homeslice.viewmodels.HomeViewModel

class FashionRadarProvider(
    val viewModel: HomeViewModel,
    val stateMap: MutableMap<String, Pair<Int, Int>>,
) : ViewHolderProvider<FashionRadarWidget> {
    override fun isItemBoundToView(item: Any?): Boolean {
        return item is FashionRadarWidget
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<FashionRadarWidget> {
        // The holder receives the provider's own stateMap, so every fashion radar row writes to
        // the same map.
        return FashionRadarViewHolder(ComposeView(parent.context), stateMap)
    }

    inner class FashionRadarViewHolder(
        view: ComposeView,
        val stateMap: MutableMap<String, Pair<Int, Int>>,
    ) : BaseViewHolder<FashionRadarWidget>(view) {
        val composeView = view
        override fun bindItem(view: View, item: FashionRadarWidget?, position: Int) {
            when (item) {
                // A null item binds nothing, so the view keeps whatever content it already had.
                null -> {}
                else -> {
                    // The cast check only passes for holders built by createViewHolder, whose view
                    // is a ComposeView.
                    if (view is ComposeView) {
                        view.setContentWithLocalScrollPosition(stateMap) {
                            // If the view model has no state for this title, or its value is null,
                            // the composition renders nothing.
                            viewModel.getFashionRadarUiState(item.title)?.value?.let {
                                FashionRadarView(uiState = it, event = viewModel)
                            }
                        }
                    }
                }
            }
        }
    }
}
