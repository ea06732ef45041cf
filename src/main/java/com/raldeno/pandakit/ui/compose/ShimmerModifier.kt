/*
 * Measures and places its child unchanged, records the size, and rebuilds the shimmer shader for
 * it. It then draws the child into an offscreen layer and masks that layer with the shimmer.
 * Measurement must happen before drawing, because draw uses the recorded size for the layer and
 * the mask rectangle.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class ShimmerModifier(
    private val shimmer: ShimmerEffect,
    private val progress: Float,
    private val paint: Paint
) : DrawModifier, LayoutModifier {
    private var size: Size = Size.Zero

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val p = measurable.measure(constraints)
        size = Size(p.width.toFloat(), p.height.toFloat())
        shimmer.updateShader(size)
        return layout(p.width, p.height) {
            p.place(0, 0, 0f)
        }
    }

    override fun ContentDrawScope.draw() {
        // Content goes into its own layer so the shimmer gradient blends only with it.
        drawIntoCanvas { canvas ->
            try {
                // The layer limits DstIn to the content drawn inside it. The shimmer must come
                // after drawContent so that it masks pixels that already exist. restore runs in
                // finally, which composites the layer and keeps save and restore balanced even if
                // drawing throws.
                canvas.saveLayer(Rect(0f, 0f, size.width, size.height), paint)
                drawContent()
                shimmer.draw(canvas, size, progress)
            } finally {
                canvas.restore()
            }
        }
    }
}
