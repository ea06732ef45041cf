/*
 * Sets up a page's graphics layer from a signed progress value. The pivot sits at the right edge,
 * centred vertically, and the page is hidden at zero or positive progress.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

import kotlin.math.abs

private class BrandStoryPageGraphicsLayer(
    private val progress: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        with(scope) {
            transformOrigin = TransformOrigin(1f, 0.5f)
            if (progress >= 0F) {
                alpha = 0F
            } else {
                val absoluteProgress = abs(progress)
                // For example, progress -0.5 gives alpha 0.4 and -1 gives 0.8; from -1.25 onward
                // the result is clamped to 1.
                val calculatedAlpha = 0.8f * absoluteProgress
                val fittedAlpha = when {
                    calculatedAlpha < 0F -> 0F
                    calculatedAlpha > 1F -> 1F
                    else -> calculatedAlpha
                }

                alpha = fittedAlpha
            }
        }
    }
}
