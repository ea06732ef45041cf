/*
 * Builds carousel rows for HeroWidget items. Each holder inflates a layout that holds a nested
 * ComposeView and tags its root with the hero banner content description. On bind, it renders
 * HeroBanner with state derived from the widget, the auto-play flag inherited from AutoPlayVH, the
 * app skin flow and a click callback. The callback reports the tapped index to OnHomeClickAction.
 * All holders share stateMap through setContentWithLocalScrollPosition.
 */
package com.raldeno.homeslice.views.herobanner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.automation.HomeContentDescription
import com.raldeno.homeslice.databinding.ViewComposeNestedBinding
import com.raldeno.homeslice.fragments.OnHomeClickAction
import com.raldeno.homeslice.models.HeroBannerUiState
import com.raldeno.homeslice.models.HeroWidget
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.ui.compose.AutoPlayVH
import kotlinx.coroutines.flow.StateFlow

internal class HeroProvider(
    val homeClickAction: OnHomeClickAction,
    val stateMap: MutableMap<String, Pair<Int, Int>>,
    val currentSkinFlow: StateFlow<AppSkin?>
) : ViewHolderProvider<HeroWidget> {

    override fun isItemBoundToView(item: Any?): Boolean = item is HeroWidget

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<HeroWidget> {
        // The parent supplies layout params, but the view is not attached here, because attaching
        // is left to the list.
        val binding =
            ViewComposeNestedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .apply {
                    // The content description gives automation a fixed handle on the carousel
                    // root.
                    root.setContentDesc(HomeContentDescription.GV_HERO_BANNER_CAROUSEL.value)
                }
        return HeroBannerVH(binding, stateMap, currentSkinFlow, homeClickAction)
    }

    /**
     * This is a nested class rather than an inner one, so it reaches the provider's values only
     * through its constructor.
     */
    class HeroBannerVH(
        val binding: ViewComposeNestedBinding,
        val stateMap: MutableMap<String,Pair<Int,Int>>,
        val currentSkinFlow: StateFlow<AppSkin?>,
        val homeClickAction: OnHomeClickAction,
    ) : AutoPlayVH<HeroWidget>(binding.root) {
        override fun bindItem(
            view: View,
            item: HeroWidget?,
            position: Int
        ) {
            val composeView = binding.composeView
            composeView.setContentWithLocalScrollPosition(stateMap) {
                // A null item leaves the composition empty.
                item?.let {
                    // Keying remember on the item keeps the converted state across recompositions
                    // and rebuilds it only when a different widget is bound.
                    val uiState = remember(item) {
                        HeroBannerUiState.fromHeroWidget(item)
                    }
                    // The playingState flag comes from AutoPlayVH and tells the banner whether to
                    // scroll on its own. Each click passes the tapped index together with the
                    // bound widget.
                    HeroBanner(
                        uiState = uiState,
                        isAutoScrolling = playingState,
                        currentSkinFlow = currentSkinFlow,
                        onClickItem = { index ->
                            homeClickAction.onHomeModuleClicked(
                                homeWidget = item,
                                index = index
                            )
                        },
                    )
                }
            }
        }
    }
}
