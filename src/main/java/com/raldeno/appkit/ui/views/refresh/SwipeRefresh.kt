/*
 * Implements pull-to-refresh in Compose. A nested-scroll connection turns drags into the
 * SwipeRefreshState offset, and that offset moves both the content and an indicator box laid out
 * above it. The indicator box's measured height becomes contentHeight, which sets the trigger
 * distance and the drag limit. When dragging stops, an effect animates the offset to the trigger
 * distance while refreshing, or to zero otherwise.
 */
package com.raldeno.appkit.ui.views.refresh

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.compose.fill1
import kotlin.math.roundToInt

@Composable
fun DefaultRefreshIndicator(
    state: SwipeRefreshState,
    color: Color = fill1
) {
    val indicatorPaddingVertical = dimensionResource(R.dimen.spacing_XXS)
    val indicatorSize = dimensionResource(R.dimen.refresh_view_size)
    val indicatorContentSize = dimensionResource(R.dimen.icon_size_xxs)
    val alpha = remember { mutableStateOf(0f) }
    // Progress toward the trigger, clamped to 0..1: an offset of 30 with a trigger of 60 gives
    // 0.5, so the icon is drawn at half size.
    alpha.value = (state.offset.value / state.refreshTriggerDistance).coerceIn(0f, 1f)

    Box(
        modifier = Modifier
            .padding(vertical = indicatorPaddingVertical)
            .fillMaxWidth()
            .height(indicatorSize),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            modifier = Modifier
                .size(indicatorContentSize * alpha.value),
            painter = painterResource(R.drawable.ic_refresh_logo),
            contentDescription = null,
            tint = color,
        )

        // The spinner appears only in the REFRESHING state and grows by the same progress factor
        // as the icon.
        if (state.indicatorState == IndicatorState.REFRESHING) {
            CircularProgressIndicator(
                modifier = Modifier.size(indicatorSize * alpha.value),
                color = color,
                strokeWidth = 1.5.dp
            )
        }
    }
}

@Composable
fun SwipeRefresh(
    refreshing: Boolean,
    modifier: Modifier = Modifier,
    flipVelocityDownPercentage: Float = 0f,
    onRefresh: () -> Unit,
    indicator: @Composable (state: SwipeRefreshState) -> Unit = { DefaultRefreshIndicator(it) },
    content: @Composable BoxWithConstraintsScope.() -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val currentOnRefresh by rememberUpdatedState(onRefresh)

    // Starts at 1 so the trigger distance, which the default indicator divides by, is nonzero
    // before the first layout reports a real height.
    var contentHeight by remember { mutableStateOf(1) }

    // The trigger is one measured height and the drag limit is 2.5 heights: a height of 40 px
    // gives 40 and 100.
    val refreshTriggerDistance = 1.0f * contentHeight
    val state = rememberSwipeRefreshState(
        isRefreshing = refreshing,
        refreshTriggerDistance = refreshTriggerDistance,
        maxDragDistance = 2.5f * contentHeight,
        flipVelocityDownPercentage = flipVelocityDownPercentage
    )

    // Restarts whenever dragging or refreshing changes. Nothing animates during a drag, so the
    // settle animation only starts after release.
    LaunchedEffect(key1 = state.dragging, key2 = state.refreshing) {
        if (!state.dragging) {
            if (state.refreshing) {
                state.animateOffsetTo(refreshTriggerDistance)
            } else {
                state.animateOffsetTo(0F)
            }
        }
    }

    // The callback reads currentOnRefresh, so a new onRefresh takes effect without rebuilding the
    // remembered connection.
    val nestedScrollConnection = remember(state, coroutineScope) {
        SwipeRefreshNestedScrollConnection(
            state,
            coroutineScope
        ) { currentOnRefresh() }
    }

    Box(
        modifier = modifier
            .nestedScroll(nestedScrollConnection)
    ) {
        // Measures the indicator box, not the content. The new height recomposes and moves both
        // the trigger distance and the drag limit.
        val indicatorModifier = Modifier.onGloballyPositioned {
            contentHeight = it.size.height
        }.let {
            // While the offset is still below the indicator height, the indicator box clips its
            // drawing to its bounds.
            if (!isIndicatorNeedClip(state, contentHeight)) it
            else it.clipToBounds()
        }
        Box(
            modifier = indicatorModifier
                .offset {
                    // Moves at half the content's speed: with a height of 40, an offset of 0
                    // places it at -20 and an offset of 40 places it at 0.
                    IntOffset(
                        0,
                        ((state.offset.value.toInt() - contentHeight) / 2f).roundToInt()
                    )
                }
        ) {
            indicator(state)
        }
        BoxWithConstraints(
            Modifier
                .offset {
                    // The content shifts by the full offset, truncated to whole pixels.
                    IntOffset(
                        0,
                        state.offset.value.toInt()
                    )
                }
        ) {
            content()
        }
    }
}

@Preview
@Composable
fun SwipeRefreshPreview() {
    SwipeRefresh(
        refreshing = false,
        onRefresh = {},
    ) {

    }
}

/**
 * True while the pull offset is still smaller than the given height.
 */
private fun isIndicatorNeedClip(state: SwipeRefreshState, indicatorHeight: Int): Boolean {
    return state.offset.value < indicatorHeight
}
