/*
 * Builds the state for a pull-to-view draggable indicator. Call defaultIndicatorText inside
 * composition to resolve the two labels, then pass them to generateIndicatorUiState.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.views.draggable.DraggableIndicatorUiState
import com.raldeno.pandakit.R

/**
 * Returns the pull string first and the release string second, for destructuring as (defaultLabel,
 * triggerLabel).
 */
@Composable
fun defaultIndicatorText(): Pair<String, String> {
    val defaultText =
        stringResource(id = R.string.pandakit_homepage_pull_to_view_pull)
    val triggerText =
        stringResource(id = R.string.pandakit_homepage_pull_to_view_release)
    return defaultText to triggerText
}

/**
 * Not composable, so labels must already be resolved. Because the defaulted height comes first,
 * skipping it requires named label arguments.
 */
fun generateIndicatorUiState(
    indicatorHeight: Dp = 200.dp,
    defaultLabel: String,
    triggerLabel: String
): DraggableIndicatorUiState {
    return DraggableIndicatorUiState(
        defaultLabel = defaultLabel,
        triggerLabel = triggerLabel,
        indicatorHeight = indicatorHeight,
    )
}
