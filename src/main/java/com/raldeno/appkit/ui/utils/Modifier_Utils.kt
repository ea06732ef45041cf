/*
 * Supplies Compose modifiers that paint angled gradient fills behind content, click without a
 * ripple, and mask drawn content with a brush. Each function chains a new modifier onto its
 * receiver and shares no state with the others. angledGradientBackground finds where a line
 * through the centre at the given angle leaves the bounds and spans the gradient across it.
 * angledGradientBanner places the gradient between two fractions of the width.
 */
package com.raldeno.appkit.ui.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

fun Modifier.angledGradientBackground(
    colors: List<Color>,
    angle: Float,
    cornerRadius: Dp = 4.dp,
) = then(
    Modifier.drawBehind {
        with(this.size) {
            // Angle of the box diagonal: 200x100 gives about 0.4636 rad (26.57°); a zero width or
            // height gives 0 or π/2, and then nothing is drawn.
            val diagonalAngle = atan2(height.toDouble(), width.toDouble()).toFloat()
            if (diagonalAngle != 0f && diagonalAngle != (PI / 2).toFloat()) {
                // Kotlin's % keeps the dividend's sign, so -90 stays -90 here and is shifted to
                // 270 below, giving radians in [0, 2π).
                val gradientAngle = angle % 360

                val angleInRadians =
                    if (gradientAngle < 0) {
                        (gradientAngle + 360) * PI / 180
                    } else {
                        gradientAngle * PI / 180
                    }.toFloat()

                val endX: Float
                val endY: Float

                // Length of the gradient line between the two edges it crosses, with y pointing
                // down; for 200x100 at 45° the bottom-edge branch gives 100/sin(45°) ≈ 141.4.
                val targetLength =
                    when {
                        // The gradient line leaves through the right edge
                        angleInRadians >= 0 &&
                            angleInRadians <= diagonalAngle ||
                            angleInRadians >= 2 * PI - diagonalAngle &&
                            angleInRadians <= 2 * PI
                        -> {
                            width / cos(angleInRadians)
                        }

                        // The gradient line leaves through the bottom edge
                        angleInRadians >= diagonalAngle &&
                            angleInRadians <= (PI - diagonalAngle).toFloat()
                        -> {
                            height / sin(angleInRadians)
                        }

                        // The gradient line leaves through the left edge
                        angleInRadians >= PI - diagonalAngle &&
                            angleInRadians <= PI + diagonalAngle
                        -> {
                            -width / cos(angleInRadians)
                        }

                        // The gradient line leaves through the top edge
                        angleInRadians >= PI + diagonalAngle &&
                            angleInRadians <= 2 * PI - diagonalAngle
                        -> {
                            -height / sin(angleInRadians)
                        }
                        else -> {
                            // Fallback when the angle matches none of the ranges above; uses the
                            // full diagonal.
                            hypot(width.toDouble(), height.toDouble()).toFloat()
                        }
                    }

                // Half the length on each side of the centre: the 141.4 example gives endX = endY
                // = 50, so the gradient runs from centre-(50,50) to centre+(50,50).
                endX = cos(angleInRadians) * targetLength / 2
                endY = sin(angleInRadians) * targetLength / 2

                with(this@drawBehind) {
                    // Converts dp to pixels using the current density.
                    val cornerRadiusValue = cornerRadius.toPx()

                    drawRoundRect(
                        brush =
                            Brush.linearGradient(
                                colors = colors,
                                start = Offset(
                                    x = center.x - endX,
                                    y = center.y - endY,
                                ),
                                end = Offset(
                                    x = center.x + endX,
                                    y = center.y + endY,
                                ),
                            ),
                        size = size,
                        cornerRadius =
                            CornerRadius(
                                x = cornerRadiusValue,
                                y = cornerRadiusValue,
                            ),
                    )
                }
            }
        }
    },
)

fun Modifier.angledGradientBanner(
    xRange: Pair<Float, Float> = 0.38f to 0.77f,
    colorStops: Array<Pair<Float, Color>> = arrayOf(
        0.0f to fill6, // Solid fill at the start
        0.32f to fill6.copy(alpha = 0.8f), // Slightly reduced alpha at 32%
        0.66f to fill6.copy(alpha = 0.4f), // Lower alpha at 66% for smoother fade
        1.0f to fill6.copy(alpha = 0.0f), // Completely transparent at 100%
    ),
    angle: Float = 48f,
    cornerRadius: Dp = 4.dp,
) = this.then(
    Modifier.drawBehind {
        // Turns width fractions into pixels; with the defaults on a 300px width, startX = 114 and
        // endX = 231.
        val (startX, endX) = xRange.let { (startRatio, endRatio) ->
            (size.width * startRatio) to (size.width * endRatio)
        }

        val angleInDegrees = angle % 360
        val angleInRadians = (
            if (angleInDegrees < 0) {
                (angleInDegrees + 360) * PI / 180
            } else {
                angleInDegrees * PI / 180
            }
            ).toFloat()

        // Span projected onto the angle: 117 × cos(48°) ≈ 78.3 with the defaults.
        val widthOffset = (endX - startX) * cos(angleInRadians)

        // With the defaults, start ≈ (166.4, 58.2), so the gradient runs up and to the right
        // towards the end point on the top edge.
        val start = Offset(
            x = cos(angleInRadians) * widthOffset + startX,
            y = sin(angleInRadians) * widthOffset,
        )

        val end = Offset(
            x = endX,
            y = 0f, // Top horizontal line, so Y is 0
        )

        val cornerRadiusValue = cornerRadius.toPx()

        // Outside the start–end segment, the default clamp tiling repeats the first and last
        // stops, so the default banner is solid on one side and fully transparent past the end.
        drawRoundRect(
            brush = Brush.linearGradient(
                colorStops = *colorStops,
                start = start,
                end = end,
            ),
            size = size,
            cornerRadius =
            CornerRadius(
                x = cornerRadiusValue,
                y = cornerRadiusValue,
            ),
        )
    },
)

fun Modifier.clickNoIndication(
    enabled: Boolean = true,
    onClick: () -> Unit,
) = composed {
    // Remembered inside composed so the same interaction source survives recomposition; remember
    // cannot be called from a plain modifier factory.
    val interactionSource = remember { MutableInteractionSource() }

    this.clickable(
        interactionSource = interactionSource,
        indication = null, // No indication (no ripple)
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * This method uses the drawWithCache method to tell
 * Compose to render the Brush's gradient using
 * BlendMode.DstIn to perform the alpha masking.
 *
 * This enables gradient text.
 */
fun Modifier.textBrush(brush: Brush) = this
    .graphicsLayer(alpha = 0.99f)
    .drawWithCache {
        // The 0.99 alpha layer renders this content offscreen first, so the blend below acts only
        // on this content and not on anything behind it.
        onDrawWithContent {
            drawContent()
            // DstIn keeps the content already drawn and scales its alpha by the brush's alpha.
            // Where the brush is transparent, the content disappears.
            drawRect(brush, blendMode = BlendMode.DstIn)
        }
    }
