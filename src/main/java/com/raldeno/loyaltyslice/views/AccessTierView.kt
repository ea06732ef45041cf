/*
 * Draws a tier progress gauge on a full-size Canvas as stacked arcs on one circle: a base arc, an
 * optional upgrade arc, a pending arc, an endpoint dot and a next-tier arc. When the tier is
 * shown, four remembered Animatables are each started by their own LaunchedEffect and staggered
 * with delays, so the pending arc, then the dot, then the next-tier arc appear in turn. When the
 * tier is hidden, drawing uses the model's final values with no animation. The upgrade sweep calls
 * tierUpdateCallback once it has reached 180 degrees.
 */
package com.raldeno.loyaltyslice.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import com.raldeno.loyaltyslice.models.SpendLevelUIModel

/**
 * Durations in milliseconds that also chain the delays below; with firstDelay 500, the pending arc
 * runs 500–900, the dot fades 900–1100 and the next-tier arc grows 1100–1500.
 */
const val currentArcAnimDuration = 400
const val currentDotAlphaDuration = 200
const val pendingArcAnimDuration = 400

@Composable
fun AccessTierView(
    spendLevel: SpendLevelUIModel,
    tierUpdateCallback: () -> Unit
) {
    // Remembered so animated values survive recomposition; each is also the key of its
    // LaunchedEffect, and that key stays the same object, so the effect is not restarted on
    // recomposition.
    val tierUpgradeAnimatable = remember { Animatable(0F) }
    val pendingStartAnimatable = remember { Animatable(0F) }
    val dotAlphaAnimatable = remember { Animatable(0F) }
    val pendingSweepAnimatable = remember { Animatable(0F) }

    if (spendLevel.isTierUpgraded) {
        // The duration is firstDelay, so this sweep ends just as the pending arc's delay ends. The
        // callback runs only after animateTo returns, so it is skipped if the effect is cancelled
        // mid-animation.
        LaunchedEffect(tierUpgradeAnimatable) {
            tierUpgradeAnimatable.animateTo(
                targetValue = 180F,
                animationSpec = tween(
                    durationMillis = spendLevel.firstDelay,
                    easing = LinearEasing
                )
            )
            tierUpdateCallback()
        }
    }

    if (!spendLevel.isTierHidden) {
        // These three effects launch together and are sequenced only through delayMillis, not by
        // awaiting one another.
        LaunchedEffect(pendingStartAnimatable) {
            pendingStartAnimatable.animateTo(
                targetValue = spendLevel.pendingStartAngle,
                animationSpec = tween(
                    durationMillis = pendingArcAnimDuration,
                    delayMillis = spendLevel.firstDelay,
                    easing = LinearEasing
                )
            )
        }

        LaunchedEffect(dotAlphaAnimatable) {
            dotAlphaAnimatable.animateTo(
                targetValue = 1F,
                animationSpec = tween(
                    durationMillis = currentDotAlphaDuration,
                    delayMillis = spendLevel.firstDelay + pendingArcAnimDuration,
                    easing = LinearEasing
                )
            )
        }

        LaunchedEffect(pendingSweepAnimatable) {
            // Waits for the pending arc and the dot fade, so with firstDelay 0 it begins at 600
            // ms.
            pendingSweepAnimatable.animateTo(
                targetValue = spendLevel.pendingSweep,
                animationSpec = tween(
                    durationMillis = currentArcAnimDuration,
                    delayMillis = spendLevel.firstDelay +
                        pendingArcAnimDuration +
                        currentDotAlphaDuration,
                    easing = LinearEasing
                )
            )
        }
    }

    // Every arc uses the same topLeft and arcWidth-square size, so all lie on one circle; later
    // draws paint over earlier ones.
    Canvas(modifier = Modifier.fillMaxSize()) {
        // Draw current semicircle arc
        drawArc(
            color = Color(spendLevel.tierLabelColor),
            startAngle = spendLevel.currentStartAngle,
            sweepAngle = spendLevel.startAngle,
            useCenter = false,
            topLeft = Offset(spendLevel.arcCenterX, spendLevel.topMargin),
            size = Size(spendLevel.arcWidth, spendLevel.arcWidth),
            alpha = spendLevel.arcAlpha,
            style = Stroke(
                width = spendLevel.lineWidth,
                cap = StrokeCap.Round
            )
        )

        // Draw transition arc
        if (!spendLevel.isTierHidden && spendLevel.isTierUpgraded) {
            // Drawn only when the tier is shown and upgraded; it sweeps from 0 to 180 degrees on
            // top of the base arc.
            drawArc(
                color = if (tierUpgradeAnimatable.value == 180F) {
                    Color(spendLevel.tierLabelColor)
                } else {
                    spendLevel.textColor
                },
                startAngle = spendLevel.currentStartAngle,
                sweepAngle = tierUpgradeAnimatable.value,
                useCenter = false,
                topLeft = Offset(spendLevel.arcCenterX, spendLevel.topMargin),
                size = Size(spendLevel.arcWidth, spendLevel.arcWidth),
                style = Stroke(
                    width = spendLevel.lineWidth,
                    cap = StrokeCap.Round
                )
            )
        }

        // Draw pending transition arc
        drawArc(
            color = spendLevel.textColor,
            startAngle = spendLevel.currentStartAngle,
            sweepAngle = if (spendLevel.isTierHidden) {
                // Hidden tiers skip animation and draw the final angle directly.
                spendLevel.pendingStartAngle
            } else {
                // Grows from 0 toward pendingStartAngle after firstDelay.
                pendingStartAnimatable.value
            },
            useCenter = false,
            topLeft = Offset(spendLevel.arcCenterX, spendLevel.topMargin),
            size = Size(spendLevel.arcWidth, spendLevel.arcWidth),
            style = Stroke(
                width = spendLevel.lineWidth,
                cap = StrokeCap.Round
            )
        )

        // Draw dot
        drawCircle(
            color = spendLevel.textColor,
            radius = spendLevel.currentDotRadius,
            center = spendLevel.arcEndpoint,
            alpha = if (spendLevel.isTierHidden) {
                // With no fade-in, the dot is fully opaque at once.
                1F
            } else {
                // Stays 0 until the pending arc completes, keeping the dot invisible before the
                // arc reaches it.
                dotAlphaAnimatable.value
            }
        )

        // Draw next tier
        drawArc(
            color = Color(spendLevel.tierBorderColor),
            startAngle = spendLevel.endAngle,
            sweepAngle = if (spendLevel.isTierHidden) {
                // Final next-tier sweep, drawn immediately when hidden.
                spendLevel.pendingSweep
            } else {
                // Starts from 0 and grows only after the dot has faded in.
                pendingSweepAnimatable.value
            },
            useCenter = false,
            topLeft = Offset(
                spendLevel.arcCenterX,
                spendLevel.topMargin
            ),
            size = Size(spendLevel.arcWidth, spendLevel.arcWidth),
            alpha = spendLevel.arcAlpha,
            style = Stroke(
                width = spendLevel.lineWidth,
                cap = StrokeCap.Round
            )
        )
    }
}
