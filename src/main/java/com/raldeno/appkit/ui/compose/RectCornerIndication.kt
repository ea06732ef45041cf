/*
 * Draws a rounded-rectangle press highlight under clickable content, jumping to full opacity on
 * press and springing back to transparent on release or cancel. Each interaction source gets one
 * remembered instance plus a coroutine that forwards its press interactions to it, and the
 * instance owns the animated alpha that its drawing reads every frame.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.raldeno.appkit.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import kotlinx.coroutines.flow.collectLatest

class RectCornerIndication(
    private val cornerRadius: CornerRadius,
    private val color: Color
) : Indication {
    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance =
        remember(interactionSource) { RoundedRectIndicationInstance(cornerRadius, color) }
            .also { instance ->
                LaunchedEffect(interactionSource) {
                    // collectLatest cancels an unfinished release spring when the next interaction
                    // arrives, so a quick re-press snaps back to full alpha at once.
                    interactionSource.interactions.collectLatest { interaction ->
                        when (interaction) {
                            is PressInteraction.Press -> instance.animatePressed()
                            is PressInteraction.Release -> instance.animateReleased()
                            is PressInteraction.Cancel -> instance.animateReleased()
                        }
                    }
                }
            }

    private class RoundedRectIndicationInstance(
        private val cornerRadius: CornerRadius,
        private val color: Color
    ) : IndicationInstance {
        /**
         * Starts at 0, so nothing shows until the first press.
         */
        private val pressAlpha = Animatable(0f)

        override fun ContentDrawScope.drawIndication() {
            drawRoundRect(
                color = color,
                cornerRadius = cornerRadius,
                alpha = pressAlpha.value
            )

            // Drawing the content after the rectangle keeps the highlight beneath it.
            drawContent()
        }

        suspend fun animatePressed() {
            pressAlpha.snapTo(1f)
        }

        suspend fun animateReleased() {
            pressAlpha.animateTo(0f, spring())
        }
    }
}
