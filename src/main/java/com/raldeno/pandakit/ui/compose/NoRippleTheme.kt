/*
 * Supplies an internal RippleTheme that gives an unspecified ripple color and zero alpha for every
 * interaction state, so no ripple is drawn.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.raldeno.pandakit.ui.compose

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object NoRippleTheme : RippleTheme {

    @Composable
    override fun defaultColor() = Color.Unspecified

    /**
     * Dragged, focused, hovered and pressed are all 0.0f, so no state makes a ripple visible.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(
        draggedAlpha = 0.0f, focusedAlpha = 0.0f, hoveredAlpha = 0.0f, pressedAlpha = 0.0f
    )
}
