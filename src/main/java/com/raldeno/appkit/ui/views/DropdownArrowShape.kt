package com.raldeno.appkit.ui.views

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Shape whose outline is the arrow path built by [drawArrowPath].
 *
 * [index] and [total] select the segment the path is built for.
 *
 * [borderRadius] use to decide corner rounding
 *
 * [arrowSize] [arrowOffset] if size of arrow need to be configured
 * */
class DropdownArrowShape(
    private val index: Int = 0,
    private val total: Int = 1,
    private val borderRadius: Float,
    private val arrowSize: Size,
    private val arrowOffset: Offset = Offset.Zero,
) : Shape {
    /** Create Outline, implementing Shape interface */
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline = Outline.Generic(
        drawArrowPath(
            index,
            total,
            size,
            borderRadius,
            arrowSize,
            arrowOffset,
        )
    )
}
