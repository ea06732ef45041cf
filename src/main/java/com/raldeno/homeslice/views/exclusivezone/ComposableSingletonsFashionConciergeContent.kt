/*
 * Keeps three composable lambdas as fixed values of one object, so each is built once and reused
 * instead of being recreated. The first shows a centered title and subtitle taken from a pair. The
 * second draws one tab-sized box filled with fill6. The third lays a huge row of those boxes
 * inside a BoxWithConstraints, shifts the row once on first composition, and covers both edges
 * with TabMask.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.textStyle

object ComposableSingletonsFashionConciergeContent {
    /**
     * The pair is read as title first, subtitle second; the AnimatedContentScope receiver is not
     * used in the body.
     */
    val lambda1: @Composable AnimatedContentScope.(Pair<String, String>) -> Unit =
        { (title, subtitle) ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each text is cut to one line with an ellipsis, so a long title never changes the
                // column's height.
                Text(
                    title,
                    style = LatinStyle.S_Bold.mergeLineHeightStyle(22.sp),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    subtitle,
                    style = textStyle.body.mergeLineHeightStyle(18.sp),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

    /**
     * The item index is ignored, so every item in the row looks the same.
     */
    val lambda2: @Composable LazyItemScope.(Int) -> Unit =
        { _ ->
            Box(
                Modifier
                    .size(tabItemWidth, tabItemHeight)
                    .background(fill6)
            )
        }

    /**
     * Example: maxWidth 360dp and tabItemWidth 100dp at density 2 give 520px / 2 = 260px.
     * Scrolling back 260px puts the middle item at 260..460px of a 720px row, which centers it.
     * Keyed on Unit, the shift runs once and is not redone if maxWidth changes.
     */
    val lambda3: @Composable BoxWithConstraintsScope.() -> Unit =
        {
            // Half of the space left beside one tab, used to center the first visible tab
            val startSpace =
                with(LocalDensity.current) { (maxWidth - tabItemWidth).toPx() } / 2f
            // Start in the middle of a practically endless list so it can be shown in both directions
            val lazyListState = rememberLazyListState(Int.MAX_VALUE / 2)
            LaunchedEffect(Unit) { lazyListState.scrollBy(-startSpace) }
            LazyRow(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
                verticalAlignment = Alignment.CenterVertically,
                userScrollEnabled = false
            ) {
                // A lazy row composes only the visible items, so this count costs nothing per
                // item. With user scrolling off, only the scrollBy call moves the row.
                items(Int.MAX_VALUE, itemContent = lambda2)
            }
            TabMask(Alignment.CenterStart)
            TabMask(Alignment.CenterEnd)
        }
}
