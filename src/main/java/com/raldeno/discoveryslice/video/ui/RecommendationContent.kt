/*
 * Shows the recommendation list under a video and lets upward drags shrink the video before the
 * list itself scrolls. A nested scroll connection sends drag deltas to uiState.onNewDelta and
 * fling velocity to uiState.scrollEndingAction. Each row takes its like state from the shared
 * likedFlow, keyed by the item's code, and falls back to the item's own values. A row reports an
 * impression when it is more than half visible while a player exists.
 */
package com.raldeno.discoveryslice.video.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.discoveryslice.analytics.DetailAspect
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel
import com.raldeno.discoveryslice.detail.onClickRecommendationFeed
import com.raldeno.discoveryslice.detail.ui.RecommendationItem
import com.raldeno.discoveryslice.video.data.VideoDataUiState
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.discovery.rememberLikedStateFlowForCode
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecommendationContent(
    uiState: VideoDataUiState,
    listState: LazyListState,
    list: List<RecommendationUiModel>,
    likedFlow: StateFlow<Map<String, LikedState>>,
    likeBtnOnClick: (DiscoveryReactionData) -> Unit,
) {

    // remember has no keys, so this connection is built once and keeps using the uiState from the
    // first composition.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Upward scrolls have negative y. For example, with available.y = -30 and the video
             * above its minimum height, the video gets -30 only if the source is a drag, and the
             * whole offset is consumed so the list stays still.
             */
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // 向上滑且视频高度大于最小高度时
                return if (available.y < 0 && uiState.videoHeight > uiState.minVideoHeight) {
                    if (source == NestedScrollSource.Drag) {
                        uiState.onNewDelta(available.y)
                    }
                    // 消耗全部滚动量，列表不滚动
                    available
                } else {
                    // For downward scrolls, or once the video is at its minimum height, nothing is
                    // consumed and the list scrolls normally.
                    Offset.Zero
                }
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Any drag left over after the list scrolls, such as a downward pull at the top of
                // the list, also goes to onNewDelta.
                if (source == NestedScrollSource.Drag) {
                    uiState.onNewDelta(available.y)
                }
                return super.onPostScroll(consumed, available, source)
            }

            /**
             * The video sees the fling velocity first. Nothing is consumed, so the list still
             * flings at full speed.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                uiState.scrollEndingAction(available.y)
                return super.onPreFling(available)
            }
        }
    }

    // Providing null turns off the overscroll stretch or glow effect, which needs the experimental
    // opt-in.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null
    ) {

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(fillBg)
                .nestedScroll(nestedScrollConnection),
            state = listState,
        ) {
            itemsIndexed(list) { i, bean ->
                // 绑定Like状态
                val defaultState = LikedState(bean.isLiked, bean.likeCount)
                // collectAsState starts from defaultState, so a row shows the item's own isLiked
                // and likeCount until the flow emits.
                val state by rememberLikedStateFlowForCode(
                    likedFlow = likedFlow, // 传入上层流
                    code = bean.code, // 传入feedCode
                    initialState = defaultState // 传入原始数据默认值
                ).collectAsState(defaultState)// 传入原始数据默认值
                RecommendationItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing_M)
                        .clickNoIndication {
                            // Passes the item, the fixed column index and the row's position in
                            // the list.
                            onClickRecommendationFeed(bean, FEEDS_COLUMN_INDEX, i)
                        },
                    item = bean,
                    likedState = state,
                    likeBtnOnClick = likeBtnOnClick,
                )
                HorizontalSpacer(height = spacing_S)
                // This check runs while the row is being composed, and each hit reports a
                // one-entry map from the row index to the item.
                val visible = listState.isMoreThanHalfVisible(i)
                if (visible && uiState.player != null) {
                    analytics_onFeedsImpressed(mapOf(i to bean))
                }
            }
        }
    }
}

/**
 * Forwards the map unchanged to the DetailAspect instance.
 */
fun analytics_onFeedsImpressed(map: Map<Int, RecommendationUiModel>) {
    DetailAspect.aspectOf().onRecommendationsMapped(map)
}

/**
 * Column index sent with every recommendation click from this list.
 */
private const val FEEDS_COLUMN_INDEX = 4
