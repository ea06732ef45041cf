/*
 * Supplies RecyclerView holders for ExclusiveZoneUiState items, each hosting a Compose tree inside
 * an inflated nested compose view. The provider hands the same scroll-state map, root rectangle
 * state, reset key and click callback to every holder it creates, so all holders share them. On
 * bind, a holder replaces its compose content, wraps it in an impression root and renders
 * ExclusiveZoneContent for a non-null item.
 */
package com.raldeno.homeslice.views.exclusivezone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.automation.HomeContentDescription
import com.raldeno.homeslice.databinding.ViewComposeNestedBinding
import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.pandakit.analytics.ExitInteraction

internal class ExclusiveZoneProvider(
    private val stateMap: MutableMap<String, Pair<Int, Int>>,
    private val rootRect: State<Rect?>,
    private val resetKey: State<Int>,
    private val onContentClick: (Int, Int, String, String, String?, ExitInteraction.InteractionType) -> Unit
) : ViewHolderProvider<ExclusiveZoneUiState> {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<ExclusiveZoneUiState> {
        // attachToRoot is false because the RecyclerView attaches the holder's root view itself.
        val binding = ViewComposeNestedBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The automation description is set once per holder at creation, not on each bind.
        binding.root.setContentDesc(HomeContentDescription.TAB_EXCLUSIVE_ZONE.value)

        return ExclusiveZoneVH(binding, stateMap, rootRect, resetKey, onContentClick)
    }

    /**
     * Items are matched by runtime type only, so a null item is never bound here.
     */
    override fun isItemBoundToView(item: Any?): Boolean = item is ExclusiveZoneUiState

    class ExclusiveZoneVH(
        private val binding: ViewComposeNestedBinding,
        private val stateMap: MutableMap<String, Pair<Int, Int>>,
        private val rootRect: State<Rect?>,
        private val resetKey: State<Int>,
        private val onItemClick: (Int, Int, String, String, String?, ExitInteraction.InteractionType) -> Unit
    ) : BaseViewHolder<ExclusiveZoneUiState>(binding.root) {

        override fun bindItem(view: View, item: ExclusiveZoneUiState?, position: Int) {
            // The content is replaced on every bind, and each holder passes the same shared
            // stateMap.
            binding.composeView.setContentWithLocalScrollPosition(stateMap) {
                // A null item leaves the compose view with no content.
                item?.let {
                    // The lambda reads rootRect.value each time it is called, not a copy taken at
                    // bind time.
                    ImpressionRootNode(rectTransform = { rootRect.value }) {
                        ExclusiveZoneContent(
                            uiState = it,
                            resetKey = resetKey,
                            onItemClick = onItemClick
                        )
                    }
                }
            }
        }
    }
}
