/*
 * Supplies the recycler row for a BrandStoryRevampUiState as a Compose module. The module sits
 * inside a NestedRecycleViewScrollableHost. createViewHolder only builds the host and its
 * ComposeView. bindItem finds that view by id and sets its content to BrandStoryModule. The view
 * model's position map, keyed by the state's uniqueId, carries the current page across binds: it
 * supplies the starting index and is rewritten on every switch. A click on a story with a deep
 * link is reported to the home click action, and the link is then opened through Navigator. The
 * top-level impression function is shared with BrandStoryProvider.
 */
package com.raldeno.homeslice.views.brandstory

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.key
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.R
import com.raldeno.homeslice.fragments.OnHomeClickAction
import com.raldeno.homeslice.models.BrandStoryRevampUiState
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.pandakit.ui.NestedRecycleViewScrollableHost
import com.raldeno.pandakit.utils.isMoreThanHalfVisible

class BrandStoryRevampProvider(
    private val viewModel: HomeViewModel,
    private val homeClickAction: OnHomeClickAction
) : ViewHolderProvider<BrandStoryRevampUiState> {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BrandStoryRevampUiState> {
        val context = parent.context
        val cv = NestedRecycleViewScrollableHost(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // bindItem finds this ComposeView again by this fixed id on every bind.
            val composeView = ComposeView(context).apply {
                id = R.id.compose_view
            }
            addView(
                composeView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        return BrandStoryViewHolder(cv, viewModel, homeClickAction)
    }

    override fun isItemBoundToView(item: Any?): Boolean {
        // Null and any other item type are left to other providers.
        return item is BrandStoryRevampUiState
    }

    class BrandStoryViewHolder(
        itemView: View,
        private val viewModel: HomeViewModel,
        private val homeClickAction: OnHomeClickAction
    ) : BaseViewHolder<BrandStoryRevampUiState>(itemView) {
        override fun bindItem(view: View, item: BrandStoryRevampUiState?, position: Int) {
            // If the view is not found, the safe call skips setContent and nothing is composed.
            val composeView = itemView.findViewById<ComposeView>(R.id.compose_view)
            composeView?.setContent {
                if (item != null) {
                    // Keying on the item makes Compose drop the module's remembered state when a
                    // different state object is bound, instead of reusing it.
                    key(item) {
                        BrandStoryModule(
                            item,
                            viewModel.getPositionMap().getOrDefault(
                                item.uniqueId,
                                Int.MAX_VALUE / 2
                            ),
                            onSwitchIndex = { position ->
                                viewModel.getPositionMap()[item.uniqueId] = position
                                if (itemView.isMoreThanHalfVisible()) {
                                    analytic_onBrandStoryPageImpressed(item.uniqueId, position)
                                }
                            },
                            onClickModule = { index ->
                                item.brandStories.value.getOrNull(index)?.deepLink?.let {
                                    Uri.parse(it)?.let { uri ->
                                        homeClickAction.onHomeModuleClicked(
                                            homeWidget = item,
                                            index = index
                                        )
                                        // Navigation happens only after the click has been
                                        // reported.
                                        Navigator.openUri(uri)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

// AOP intercepts the following method to generate an analytic event
fun analytic_onBrandStoryPageImpressed(
    uniqueId: String,
    index: Int
) {
    // HomeFragmentAspect.onBrandStoryItemVisible gets the same id and position after this runs;
    // from BrandStoryProvider the position includes the Int.MAX_VALUE / 2 offset.
}
