/*
 * Lays out the video detail screen as one lazy column: a player with spacers above and below it, a
 * bottom bar laid over it, an optional scroll-up guide and a header for recommended videos. A
 * nested scroll connection sees drags and flings before the list does. While recommendations exist
 * and the page is not expanded, it hands them to uiState, whose heightAnimatable then sets the
 * spacer heights and the bar's alpha. A separate Dp animation, keyed on guideState, scrolls the
 * list by the guide's height and back to the top once it settles at zero.
 */
package com.raldeno.discoveryslice.video.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.analytics.DetailAspect
import com.raldeno.discoveryslice.common.ui.BOTTOM_BAR_HEIGHT
import com.raldeno.discoveryslice.common.ui.BottomBar
import com.raldeno.discoveryslice.common.ui.LikeAnimationState
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel
import com.raldeno.discoveryslice.video.data.VideoDataUiState
import com.raldeno.discoveryslice.video.data.VideoDetailEvent
import com.raldeno.pandakit.discovery.LikedState

import kotlinx.coroutines.launch

import kotlin.math.roundToInt

@Composable
fun VideoContent(
    uiState: VideoDataUiState,
    likedState: LikedState,
    list: List<RecommendationUiModel>?,
    detailEvent: VideoDetailEvent,
    bottomSheetStatus: MutableState<Int>,
    onVideoClick: () -> Unit,
    onVideoBtnClick: () -> Unit,
    progressCallback: (current: Long, ended: Boolean?) -> Unit,
    animateLikeButton: MutableState<LikeAnimationState>,
) {
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // A guideState of true animates the offset up to VIDEO_GUIDE_HEIGHT over 250 ms; false or null
    // animates it back to 0.dp over 150 ms.
    val (scrollHeight, scrollTime) = if (uiState.guideState == true) {
        VIDEO_GUIDE_HEIGHT to 250
    } else {
        0.dp to 150
    }

    // When the offset settles at 0.dp, the listener scrolls to item 0 with no offset, so the list
    // ends exactly at the top.
    val scrollUpAnim = animateDpAsState(
        targetValue = scrollHeight,
        animationSpec = tween(scrollTime, easing = LinearEasing),
        finishedListener = { if (it == 0.dp) coroutineScope.launch { lazyListState.scrollToItem(0) } }
    )

    // The spacer above the player grows as the player shrinks below maxVideoHeight. A player a
    // third of heightRange below max gets a third of VIDEO_TITLE_HEIGHT, and at max it gets none.
    val topSpaceHeight = remember {
        derivedStateOf {
            (uiState.maxVideoHeight - uiState.heightAnimatable.value) * VIDEO_TITLE_HEIGHT / uiState.heightRange
        }
    }

    // The spacer below the player is the mirror of the one above: it is zero at minVideoHeight and
    // grows in proportion to BOTTOM_BAR_HEIGHT as the player grows.
    val bottomSpaceHeight = remember {
        derivedStateOf {
            (uiState.heightAnimatable.value - uiState.minVideoHeight) * BOTTOM_BAR_HEIGHT / uiState.heightRange
        }
    }

    // rememberUpdatedState lets the derived state, built only once inside remember, still read the
    // latest list passed to this composable.
    val currentList = rememberUpdatedState(list)
    val shouldVideoScroll = remember {
        derivedStateOf {
            !currentList.value.isNullOrEmpty() && !uiState.expanded
        }
    }

    // The alpha runs linearly from 0 at midHeight to 1 at maxVideoHeight, and heights below
    // midHeight are clamped to 0. With mid 400 and max 600, a height of 500 gives 0.5 and 300
    // gives 0.
    val bottomBarAlpha = remember {
        derivedStateOf {
            (uiState.heightAnimatable.value.coerceAtLeast(uiState.midHeight) - uiState.midHeight) / (uiState.maxVideoHeight - uiState.midHeight)
        }
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Only drag deltas, and only while video scrolling applies, are handed to
                // uiState.onNewDelta, which moves the player height.
                if (source == NestedScrollSource.Drag && shouldVideoScroll.isVideoScrolling()) {
                    uiState.onNewDelta(available.y)
                }
                return available
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // A fling's vertical velocity goes to scrollEndingAction, which gets the chance to
                // settle the height once the finger lifts.
                if (shouldVideoScroll.isVideoScrolling()) {
                    uiState.scrollEndingAction(available.y)
                }

                return available
            }
        }
    }

    LazyColumn(
        modifier = Modifier.nestedScroll(nestedScrollConnection),
        state = lazyListState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            Box(contentAlignment = Alignment.Center) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    HorizontalSpacer(height = topSpaceHeight.topSpaceDp().dp)

                    ExoPlayerContent(
                        uiState = uiState,
                        likedState = likedState,
                        onVideoClick = onVideoClick,
                        onVideoBtnClick = onVideoBtnClick,
                        progressCallback = progressCallback,
                        onVideoDoubleClick = { detailEvent.onLikeClick(it, true) },
                    )
                    HorizontalSpacer(height = bottomSpaceHeight.bottomSpaceDp().dp)
                }

                // The bar is composed only from midHeight upward, which matches the range where
                // bottomBarAlpha is above its clamped zero.
                val showBottomBar = uiState.videoHeight >= uiState.midHeight
                if (showBottomBar) {
                    BottomBar(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .alpha(bottomBarAlpha.barAlphaValue()),
                        code = uiState.code,
                        coverUrl = uiState.coverUrl,
                        title = uiState.title,
                        isDiscovery = uiState.isSimplePage,
                        category = uiState.category,
                        categoryId = uiState.categoryId,
                        isCategoryEnabled = uiState.isFullyExpanded,
                        showHanger = uiState.products.isNotEmpty(),
                        count = uiState.productCountText,
                        onClickSTL = detailEvent::onDetailOpened,
                        likedState = likedState,
                        onClickLiked = { detailEvent.onLikeClick(it) },
                        animateLikeButton = animateLikeButton
                    )
                }
            }

            // While bottomSheetStatus equals 5, the current bar alpha is sent to analytics on each
            // recomposition of this item.
            if (bottomSheetStatus.value == 5) {
                analytics_onCategoryImpression(bottomBarAlpha.barAlphaValue())
            }
        }

        // The guide item is present whenever guideState is set, whether true or false, so the
        // animation back to zero still has an item to scroll past.
        if (uiState.guideState != null) {
            item { ScrollUpGuide() }
        }

        // The recommendations header is added only for a non-empty list. This is the same
        // condition shouldVideoScroll uses.
        if (!list.isNullOrEmpty()) {
            item { RecommendationVideoList() }
        }
    }

    // scroll up
    if (uiState.guideState != null) {
        // Keying on the animated value restarts the effect on each animation frame. Each run
        // scrolls to item 0, offset by the current Dp converted to pixels, so the list tracks the
        // guide animation.
        LaunchedEffect(key1 = scrollUpAnim.scrollUpDp()) {
            lazyListState.scrollToItem(0, scrollUpAnim.scrollUpDp().dp2px.roundToInt())
        }
    }
}

/**
 * Heads the recommended videos that follow the player, as the article page heads its feeds.
 */
@Composable
private fun RecommendationVideoList() {
    Text(
        text = stringResource(id = R.string.discovery_detail_page_feeds_title),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing_M, top = spacing_XXS)
    )
}

/**
 * These helpers read State.value, so calling them during composition subscribes the caller to that
 * state's changes.
 */
private fun State<Dp>.scrollUpDp(): Float {
    return value.value
}

private fun State<Dp>.topSpaceDp(): Float {
    return value.value
}

private fun State<Dp>.bottomSpaceDp(): Float {
    return value.value
}

private fun State<Boolean>.isVideoScrolling(): Boolean {
    return value
}

private fun State<Float>.barAlphaValue(): Float {
    return value
}

/**
 * Forwards the bar alpha to the object returned by DetailAspect.aspectOf() through
 * onBottomBarAlphaChanged.
 */
fun analytics_onCategoryImpression(alpha: Float) {
    DetailAspect.aspectOf().onBottomBarAlphaChanged(alpha)
}
