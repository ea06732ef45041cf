/*
 * Recasts Compose Constraints as main-axis and cross-axis bounds, so flow measuring code can treat
 * rows and columns with the same logic.
 */
package com.raldeno.pandakit.ui.compose.flow

import androidx.compose.ui.unit.Constraints

internal data class OrientationIndependentConstraints(
    val mainAxisMin: Int,
    val mainAxisMax: Int,
    val crossAxisMin: Int,
    val crossAxisMax: Int,
) {
    /**
     * Horizontal maps width onto the main axis and height onto the cross axis; Vertical swaps
     * them.
     */
    constructor(c: Constraints, orientation: LayoutOrientation) : this(
        if (orientation == LayoutOrientation.Horizontal) c.minWidth else c.minHeight,
        if (orientation == LayoutOrientation.Horizontal) c.maxWidth else c.maxHeight,
        if (orientation == LayoutOrientation.Horizontal) c.minHeight else c.minWidth,
        if (orientation == LayoutOrientation.Horizontal) c.maxHeight else c.maxWidth,
    )
}
