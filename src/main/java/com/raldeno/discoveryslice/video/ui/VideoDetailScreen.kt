/*
 * Shows a video detail page from the view model's video data: a skeleton while loading, the detail
 * view on success, and an error page with back and retry on failure, with the title bar always
 * drawn on top. The detail view animates the video height toward its target. From that height it
 * works out the title bar's alpha, which the outer screen reads back through a shared
 * MutableState, and it sets the view model's background color. It also pauses or resumes playback
 * by the current index, then stacks the player, recommendations, expanded content and an optional
 * touch-blocking layer.
 */
package com.raldeno.discoveryslice.video.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.ui.DetailErrorPage
import com.raldeno.discoveryslice.video.VideoDetailViewModel
import com.raldeno.discoveryslice.video.data.VideoDataUiState
import com.raldeno.discoveryslice.video.data.VideoDetailEvent
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.discovery.rememberLikedStateFlowForCode
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
fun VideoDetailScreen(
    viewModel: VideoDetailViewModel,
    likedFlow: StateFlow<Map<String, LikedState>>,
    detailEvent: VideoDetailEvent
) {
    // The Loading initial value means the first frame shows the skeleton before the LiveData
    // emits.
    val clState = viewModel.videoData.observeAsState(initial = Result.Loading())
    // Remembered so that after a failure the title bar keeps the last successful title.
    var title by remember {
        mutableStateOf("")
    }
    //标题的透明度，0为隐藏，1为显示
    val alpha = remember {
        // VideoDetailView writes this value and VideoTitleBar reads it, so it keeps its last value
        // while the page is not in the Success state.
        mutableStateOf(0f)
    }
    Box(modifier = Modifier.fillMaxSize()) {
        when (val result = clState.value) {
            is Result.Loading -> {
                //返回骨架屏
                VideoSkeleton()
            }

            is Result.Success -> {
                val value = result.value
                // Assigned during composition. Writing an equal string does not change the state,
                // so it causes no extra recomposition.
                title = value.title
                VideoDetailView(
                    viewModel,
                    value,
                    likedFlow,
                    alpha,
                    detailEvent
                )
            }

            is Result.Failure -> {
                DetailErrorPage(result.message, true,
                    onClickBack = {
                        detailEvent.onBackPressed()
                    },
                    refresh = {
                        viewModel.postEvent()
                    })
            }
        }
        //标题栏
        VideoTitleBar(
            label = title,
            progress = alpha.value,
            showShare = clState.value is Result.Success,
            detailEvent = detailEvent,
        )
    }
}

/**
 * 详情页
 */
@Composable
fun VideoDetailView(
    viewModel: VideoDetailViewModel, uiState: VideoDataUiState,
    likedFlow: StateFlow<Map<String, LikedState>>,
    titleAlpha: MutableState<Float>, detailEvent: VideoDetailEvent
) {
    // When true, the transparent box added last covers the whole page and swallows taps.
    val shouldDisableVideoTouch by remember {
        derivedStateOf { uiState.canShowRecommendations() }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black)
    ) {
        val coroutineScope = rememberCoroutineScope()
        val animatedValue = uiState.videoHeight
        // A new animateTo is launched on every recomposition. Animatable cancels any animation
        // already running, so the latest videoHeight target wins.
        coroutineScope.launch {
            uiState.heightAnimatable.animateTo(animatedValue)
        }
        // Reading the animated value here recomposes this view on each animation frame, which
        // recomputes the alpha, background color and playback choice.
        val videoHeight = uiState.heightAnimatable.value
        //标题的透明度
        val maxVideoHeight = uiState.maxVideoHeight
        val midHeight = uiState.midHeight
        // Example: max 600, mid 300, height 450 gives (600-450)/300 = 0.5. Any height at or below
        // mid is coerced to mid and gives 1, and height 600 gives 0. At 0.5 or above the
        // background switches from opaque black to fill_background.
        titleAlpha.value =
            (maxVideoHeight - videoHeight.coerceAtLeast(midHeight)) / (maxVideoHeight.toFloat() - midHeight)
        //控制背景颜色
        viewModel.backgroundColor.value =
            if (titleAlpha.value >= 0.5f) colorInt(R.color.fill_background) else 0xFF000000.toInt()
        // Runs on every recomposition, including animation frames, so pause or resume is called
        // again each time.
        if (viewModel.currentIndex.value == 3) {
            viewModel.pauseForBackground()
        } else {
            viewModel.resumePlayback()
        }
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Built from uiState so the like state is correct before the flow collection emits
            // anything.
            val initialLikedState = LikedState(uiState.liked, uiState.likeCount)
            val likedState = rememberLikedStateFlowForCode(likedFlow, uiState.code, initialLikedState)
                .collectAsState(initial = initialLikedState)
            // A null value means no recommendation area at all. An empty list, or a fully expanded
            // state, only hides the list.
            val recommendations = viewModel.recommendations.value
            /**
             * 视频的播放
             */
            VideoContent(
                uiState,
                likedState.value,
                recommendations,
                detailEvent,
                viewModel.currentIndex,
                viewModel::togglePlayback,
                viewModel::playOrReplay,
                viewModel.progressCallback,
                viewModel.likeAnimationState
            )

            // The LazyListState is remembered only inside this branch, so the scroll position is
            // lost whenever recommendations becomes null.
            if (recommendations != null) {
                //推荐列表的滚动状态
                val recommendState: LazyListState = rememberLazyListState()
                if (recommendations.isNotEmpty() && !uiState.isFullyExpanded) {
                    RecommendationContent(
                        uiState,
                        recommendState,
                        recommendations,
                        likedFlow,
                        likeBtnOnClick = {
                            detailEvent.onLikeClick(it)
                        }
                    )
                }
            }
        }

        // Placed after the Column inside the Box, so the expanded content fades in over the player
        // and the list.
        AnimatedVisibility(
            visible = uiState.expanded,
            enter = fadeIn(animationSpec = tween()),
            exit = fadeOut(animationSpec = tween())
        ) {
            ExpandedContent(uiState)
        }

        //透明的一块View，防止点击时候底部的穿透事件的发生
        if (shouldDisableVideoTouch) {
            // The click handler is empty. It only consumes taps so they do not reach the views
            // underneath.
            Box(modifier = Modifier
                .fillMaxSize()
                .clickNoIndication { })
        }
    }
}
