/*
 * Computes an IntOffset from a Rect, ignoring density: x is the rect's horizontal center, and y is
 * its vertical center moved up by half navBarHeightPx.
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * 根据 rect 与 navBarHeightPx 计算浮层的 absoluteOffset
 */
private class ImageOffsetProvider(private val rect: Rect, private val navBarHeightPx: Float) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val x = (rect.left + rect.width / 2).roundToInt()
        // Example: top 100, height 400 and navBarHeightPx 80 give 100 + 320 / 2 = 260.
        val y = (rect.top + (rect.height - navBarHeightPx) / 2).roundToInt()
        return IntOffset(x, y)
    }
}
