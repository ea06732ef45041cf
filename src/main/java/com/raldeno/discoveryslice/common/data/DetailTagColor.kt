/*
 * Holds the background, flag and text colours for a detail tag. forDarkMode returns a new dark or
 * light palette on each call.
 */
package com.raldeno.discoveryslice.common.data

import androidx.compose.ui.graphics.Color

abstract class DetailTagColor(
    val bgColor: Color,
    val flagColor: Color,
    val textColor: Color,
) {
    companion object {
        fun forDarkMode(isDarkMode: Boolean): DetailTagColor {
            return if (isDarkMode) DarkTagColor() else LightTagColor()
        }
    }
}
