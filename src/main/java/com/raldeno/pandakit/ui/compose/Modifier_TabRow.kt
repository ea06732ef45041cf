package com.raldeno.pandakit.ui.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.TabPosition
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Tab Row Animation
 *
 * @param currentTabPosition the custom tab position
 * @param width the width of indicator
 */
fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    width: Dp = 30.dp
) =
    composed(
        inspectorInfo = debugInspectorInfo {
            name = "tabIndicatorOffset"
            value = currentTabPosition
        }
    ) {
        // Centres the indicator under the tab. Example: left 100dp, tab width 80dp, width 30dp
        // gives 100 + 40 - 15 = 125dp. Tab changes animate over 200ms.
        val indicatorOffset: Dp by animateDpAsState(
            targetValue = Dp(currentTabPosition.left.value + currentTabPosition.width.value / 2 - width.value / 2),
            animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
            label = "RowTabAnimation"
        )

        // BottomStart pins the indicator to the row's start edge, so the offset is measured from
        // the row's left, and under the titles.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = indicatorOffset)
            .width(width)
    }
