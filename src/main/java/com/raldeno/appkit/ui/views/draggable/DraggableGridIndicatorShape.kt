/*
 * Outline for a drag indicator: a straight right edge and a left side that bulges out to x 0 at
 * mid-height, built from two cubic curves. createOutline wraps the same path as a generic outline
 * for the laid-out size.
 */
package com.raldeno.appkit.ui.views.draggable

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class DraggableGridIndicatorShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline = Outline.Generic(path = createPath(size = size))

    fun createPath(size: Size): Path {
        val path = Path().apply {
            reset()
            moveTo(size.width, 0f)
            lineTo(size.width, size.height)

            // draw the bezier curve below
            cubicTo(
                size.width,
                size.height * 5 / 6,
                0f,
                size.height * 5 / 6,
                0f,
                size.height / 2
            )
            cubicTo(
                0f,
                size.height / 6,
                size.width,
                size.height / 6,
                size.width,
                0f
            )
            close()
        }
        return path
    }
}
