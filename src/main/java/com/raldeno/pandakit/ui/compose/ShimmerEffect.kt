/*
 * Masks content with a horizontal gradient that slides across it to make the shimmer band.
 * updateShader must run with the layout size before draw. draw then shifts the gradient by
 * progress and paints a full-size rectangle with DstIn, which scales the existing pixels by the
 * gradient's alpha. Until updateShader has run, the paint has no shader and the rectangle is drawn
 * unshifted.
 */
package com.raldeno.pandakit.ui.compose

import android.graphics.Matrix
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle

internal class ShimmerEffect(isDarkMode: Boolean) {
    private val colors =
        listOf(
            Color.Black.copy(alpha = 1f),
            Color.Black.copy(alpha = 0.5f),
            Color.Black.copy(alpha = 0.5f),
            Color.Black.copy(alpha = 1f)
        )
    /**
     * Alpha stays 1 up to 25% and from 75% onward, and drops to 0.5 between 45% and 55%, so
     * content under the band's centre shows at half strength.
     */
    private val stops = listOf(0.25f, 0.45f, 0.55f, 0.75f)

    private var width: Float = 0f
    private val paint =
        Paint().apply {
            style = PaintingStyle.Fill
            blendMode = BlendMode.DstIn
        }

    fun draw(canvas: Canvas, size: Size, progress: Float) {
        // Slide the gradient from -width to +width as progress goes from 0 to 1.
        paint.shader?.let { shader ->
            val matrix = Matrix()
            shader.getLocalMatrix(matrix)
            matrix.reset()
            // With width 200: progress 0 shifts by -200, progress 0.5 by 0, and progress 1 by
            // +200.
            matrix.postTranslate(-width + (width * 2 * progress), 0f)
            shader.setLocalMatrix(matrix)
        }

        val r = Rect(Offset.Zero, size)
        canvas.drawRect(r, paint)
    }

    fun updateShader(size: Size) {
        width = size.width
        paint.shader =
            LinearGradientShader(
                from = Offset(0f, 0f),
                to = Offset(size.width, 0f),
                colors = colors,
                colorStops = stops
            )
    }
}
