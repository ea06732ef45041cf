/*
 * Groups the refresh flag, the tint, the refresh callback and a mutable indicator offset whose
 * writes recompose its readers.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

data class SwipeUiModel(
    val indicatorOffsetState: MutableState<Int>,
    val refreshControlTint: Color,
    val isRefreshing: Boolean,
    val onRefresh: () -> Unit,
)
