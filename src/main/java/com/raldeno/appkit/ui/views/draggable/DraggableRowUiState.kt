package com.raldeno.appkit.ui.views.draggable

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.utils.screenWidth

/**
 * The overflow check compares pixels: three 198dp items give 594dp. It is fixed at construction,
 * including the screen width it reads.
 */
data class DraggableRowUiState<T>(
    val list: List<T>,
    val onTrigger: () -> Unit,
    val itemWidth: Dp = 198.dp,
    val indicatorUiState: DraggableIndicatorUiState,
) {
    // True when all items together are wider than the screen minus the spacing.
    internal var isOverflowing: Boolean =
        (itemWidth * list.size).value.dp2px > screenWidth() - spacing_M.value.dp2px
        private set
}
