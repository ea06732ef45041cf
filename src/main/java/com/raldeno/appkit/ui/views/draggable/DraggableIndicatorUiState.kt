package com.raldeno.appkit.ui.views.draggable

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.utils.dp2px

/**
 * The widths are pixel Floats, converted from dp when the defaults are evaluated, while height and
 * padding stay in Dp. maxDraggableWidth caps how far the drag offset may go below zero.
 */
data class DraggableIndicatorUiState(
    /**
     * Text showcased at the beginning of each row.
     */
    val defaultLabel: String,
    /**
     * Text shown when the trigger bar reaches the end of the indicator view.
     */
    val triggerLabel: String,

    /**
     * Width of the indicator view.
     */
    val indicatorWidth: Float = 28.dp2px,

    /**
     * Height of the indicator view.
     */
    val indicatorHeight: Dp = 200.dp,

    /**
     * Maximum value of the view can be dragged, by swipe left one row.
     */
    val maxDraggableWidth: Float = 36.dp2px,

    val triggerWidth: Float = 28.dp2px,

    /**
     * Padding between self-element and other elements.
     */
    val indicatorPadding: Dp = 0.dp,
)
