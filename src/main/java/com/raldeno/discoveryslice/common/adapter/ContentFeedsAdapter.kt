/*
 * A paging adapter that shows content feed items in a RecyclerView, each in a ComposeView that its
 * view holder fills on bind. The adapter owns a height cache keyed by ContentFeedsMeta, which
 * every holder reads and writes. It passes the cache, the liked-state flow and the click callbacks
 * unchanged into each bind.
 */
package com.raldeno.discoveryslice.common.adapter

import androidx.compose.ui.platform.ComposeView
import androidx.paging.PagingDataAdapter
import android.view.ViewGroup
import com.raldeno.discoveryslice.common.data.ContentFeedsMeta
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import kotlinx.coroutines.flow.Flow

class ContentFeedsAdapter(
    private val likedFlow: Flow<Map<String, LikedState>>,
    private val onClick: (item: ContentFeedsUiState, index: Int) -> Unit,
    private val onClickLiked: (item: DiscoveryReactionData) -> Unit
) : PagingDataAdapter<ContentFeedsUiState, ContentSummaryVH>(ContentSummaryDiffCallback) {

    /**
     * Shared by all holders for the adapter's lifetime. Entries are only added or overwritten
     * here, never removed.
     */
    private val feedsHeightMap = mutableMapOf<ContentFeedsMeta, Int>()

    override fun onBindViewHolder(holder: ContentSummaryVH, position: Int) {
        // getItem yields null for a placeholder slot, and then the holder keeps whatever it showed
        // before.
        getItem(position)?.let { item ->
            holder.bind(item, feedsHeightMap, onClick, likedFlow, onClickLiked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentSummaryVH {
        val composeView = ComposeView(parent.context)
        // Views start at wrap-content height. bind swaps in a fixed height once the cache holds
        // one for the item's meta.
        composeView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return ContentSummaryVH(composeView)
    }
}
