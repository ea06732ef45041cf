/*
 * Suspends while animating the scroll. Example: a center y of 500 and a navBarHeightPx of 120
 * scroll to 380.
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Rect
import kotlin.math.roundToInt

/**
 * 滚动到 rect 中心的 y 坐标减去 navBarHeightPx 的位置
 */
internal suspend fun scrollToRectCenter(scrollState: ScrollState, rect: Rect, navBarHeightPx: Float) {
    val rectCenterY = rect.center.y
    scrollState.animateScrollTo((rectCenterY - navBarHeightPx).roundToInt())
}
