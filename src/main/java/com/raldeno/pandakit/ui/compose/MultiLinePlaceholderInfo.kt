/*
 * Groups the horizontal alignment, line count, spacing and last-line fraction into one immutable
 * value.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

data class MultiLinePlaceholderInfo(
    val horizontalAlignment: Alignment.Horizontal,
    val lineCount: Int,
    val space: Dp,
    val lastLineFraction: Float,
)
