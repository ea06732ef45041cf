/*
 * Binds one feed item into a ComposeView, choosing the composable by content type. Before
 * composing, it sizes the view from the shared height cache and falls back to wrap-content when
 * there is no entry. The composable reports its measured height through a callback that stores it
 * plus feedGridContentPadding, so later binds of an equal meta start at that height. For discovery
 * content, the liked state starts from the item's own fields and then follows likedFlow for the
 * item's code.
 */
package com.raldeno.discoveryslice.common.adapter

import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.discoveryslice.common.data.ContentFeedsMeta
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.ui.ContentFeedsItem
import com.raldeno.discoveryslice.common.ui.DeeplinkFeedsItem
import com.raldeno.discoveryslice.common.ui.feedGridContentPadding
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.discovery.rememberLikedStateFlowForCode
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.ContentType
import kotlinx.coroutines.flow.Flow

class ContentSummaryVH(
    val composeView: ComposeView
) : RecyclerView.ViewHolder(composeView) {
    fun bind(
        item: ContentFeedsUiState,
        feedsHeightMap: MutableMap<ContentFeedsMeta, Int>,
        onClick: (item: ContentFeedsUiState, index: Int) -> Unit,
        likedFlow: Flow<Map<String, LikedState>>,
        onClickLiked: (item: DiscoveryReactionData) -> Unit
    ) {
        // The cache key. Items whose metas are equal share one height entry.
        val meta = ContentFeedsMeta.fromUiState(item)

        // Remembers the measured item height so a rebound view keeps its size
        val cacheMeasuredHeight: (Int) -> Unit = { height ->
            feedsHeightMap[meta] = height + feedGridContentPadding
        }
        composeView.tag = item
        // Example: a cached 300 gives a fixed 300px-high view. With no entry, the view wraps
        // content until a height is reported.
        composeView.layoutParams = feedsHeightMap[meta]?.let { height ->
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        } ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Each bind replaces the previous composition on this reused view.
        composeView.setContent {
            // Content types other than the two below compose nothing, which leaves an empty view.
            when (item.contentType) {
                ContentType.DISCOVERY_CONTENT -> {
                    // This seed is used as both the flow's initial state and collectAsState's
                    // initial value, so the first frame shows the item's own flag and count before
                    // likedFlow emits.
                    val likedState = LikedState(item.liked, item.likeCount)

                    val updatedLikedState by rememberLikedStateFlowForCode(
                        likedFlow = likedFlow,
                        code = item.code,
                        initialState = likedState
                    ).collectAsState(initial = likedState)

                    ContentFeedsItem(
                        item = item,
                        likedState = updatedLikedState,
                        onClick = { onClick(it, bindingAdapterPosition) },
                        onIndexSelected = cacheMeasuredHeight,
                        onClickLikedBtn = onClickLiked
                    )
                }
                ContentType.DEEPLINK -> {
                    DeeplinkFeedsItem(
                        item = item,
                        onClick = { onClick(it, bindingAdapterPosition) },
                        onHeightChange = cacheMeasuredHeight
                    )
                }
                else -> {
                }
            }
        }
    }
}
