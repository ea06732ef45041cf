/*
 * Compose helpers for a paged carousel: a timer that advances a PagerState, a row of bar-shaped
 * page indicators, and a RecyclerView hook that flags auto-play view holders. AutoScrollingHelper
 * shares the caller's isAutoScrolling flag. A scroll that is not auto-driven reports
 * onScrollStarted, and once that scroll settles the flag is turned back on.
 * HorizontalPagerIndicatorCarousel turns the pager's current page into an index for
 * HorizontalPagerIndicator. When an animating state is passed, the selected bar fills over
 * animationDuration.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.compose.fillBg
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Composable
public fun AutoScrollingHelper(
    isAutoScrolling: MutableState<Boolean>,
    autoScroll: Boolean,
    pagerState: PagerState,
    intervalMillis: Long = 2000L,
    onTick: () -> Unit = {},
    onScrollStarted: () -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    // Keying on currentPage restarts the wait after every page change, manual or automatic, so
    // onTick runs and a full interval passes again before the next advance.
    LaunchedEffect(isAutoScrolling.value, autoScroll, pagerState.currentPage) {
        onTick()
        // When either flag is false the effect stops here, so no scroll is scheduled until a key
        // changes.
        if (!isAutoScrolling.value || !autoScroll) return@LaunchedEffect
        delay(intervalMillis)
        // The scroll runs in the remembered scope rather than the effect's coroutine. The page
        // change it causes restarts this effect, which would otherwise cancel the animation
        // partway.
        scope.launch {
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
            Logger.debug("Auto scroll to next")
        }
    }
    LaunchedEffect(pagerState) {
        // Re-enable auto scrolling once a scroll that was not auto-driven has settled
        snapshotFlow { pagerState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { isScrolling ->
                if (!isAutoScrolling.value) {
                    // Reads the live pager property rather than the collected value. Only a
                    // transition seen while isAutoScrolling is false triggers either callback.
                    if (pagerState.isScrollInProgress) {
                        onScrollStarted()
                    } else {
                        isAutoScrolling.value = true
                    }
                }
            }
    }
}

@Composable
public fun HorizontalPagerIndicator(
    modifier: Modifier = Modifier,
    count: Int,
    selected: Int,
    activeColor: Color = fillBg,
    inactiveColor: Color = fillBg.copy(0.4f),
    animating: State<Boolean>? = null,
    animationDuration: Long = 2000L,
) {
    Box(modifier = modifier, contentAlignment = Alignment.CenterStart) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (i in 0 until count) {
                // The selected bar targets 16dp and the others 6dp, so a selection change animates
                // both the old and new bar widths.
                val width by animateDpAsState(targetValue = if (i == selected) 16.dp else 6.dp)
                val color by animateColorAsState(targetValue = if (i == selected) activeColor else inactiveColor)
                Box(
                    modifier = Modifier
                        .size(width = width, height = 3.dp)
                        .background(
                            color = animating?.let {
                                // Whenever an animating state is supplied, even one holding false,
                                // the track uses inactiveColor and the selection shows only
                                // through the inner fill.
                                inactiveColor
                            } ?: color,
                            shape = RoundedCornerShape(100.dp)
                        )
                ) {
                    if (animating?.value == true && i == selected) {
                        // Keyed on selected, so each newly selected bar starts with loop false and
                        // its fill begins from zero.
                        val loop = remember(selected) { mutableStateOf(false) }
                        // Flips loop to true after the first composition, which gives the
                        // animations below a changed target to run toward.
                        LaunchedEffect(key1 = loop.value) {
                            if (!loop.value) {
                                loop.value = true
                            }
                        }
                        val fillColor by animateColorAsState(
                            targetValue = if (loop.value) activeColor else inactiveColor,
                            animationSpec = tween(
                                durationMillis = animationDuration.toInt(),
                                easing = LinearEasing
                            )
                        )
                        // Starting at the 0dp target, the fill grows linearly to 16dp. With the
                        // default 2000ms that is 8dp per second, reaching the full bar width as
                        // the interval ends.
                        val fillWidth by animateDpAsState(
                            targetValue = if (loop.value) 16.dp else 0.dp,
                            animationSpec = tween(
                                durationMillis = animationDuration.toInt(),
                                easing = LinearEasing
                            )
                        )
                        Box(
                            modifier = Modifier
                                .size(width = fillWidth, height = 3.dp)
                                .background(color = fillColor, shape = RoundedCornerShape(100.dp))
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
public fun HorizontalPagerIndicatorCarousel(
    modifier: Modifier = Modifier,
    count: Int,
    pagerState: PagerState,
    centerPage: Int = 1073741823,
    activeColor: Color = fillBg,
    inactiveColor: Color = fillBg.copy(0.4f),
    animating: State<Boolean>? = null,
    animationDuration: Long = 2000L,
) {
    // Only an endless carousel pager gets an indicator
    if (pagerState.pageCount != Int.MAX_VALUE) return
    // The index is the offset of currentPage from centerPage, reduced with floorMod against count,
    // so pages on either side of centerPage map onto the count bars.
    HorizontalPagerIndicator(
        modifier = modifier,
        count = count,
        selected = (pagerState.currentPage - centerPage).floorMod(count),
        activeColor = activeColor,
        inactiveColor = inactiveColor,
        animating = animating,
        animationDuration = animationDuration
    )
}

/**
 * Only the child views currently attached to the RecyclerView are visited. Each holder that is an
 * AutoPlayVH has its playingState set to true, and other holders are skipped.
 */
internal fun RecyclerView.activateAutoPlayVH() = children
    .map(this::getChildViewHolder)
    .filterIsInstance<AutoPlayVH<*>>()
    .forEach { vh ->
        vh.playingState.value = true
    }
