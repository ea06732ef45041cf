/*
 * Colour set for the bubble tag: the label text colour, the tint of the pointer icon and the stops
 * of the background gradient.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.fillGold

enum class BubbleTagViewStyle(val textColor: Color, val triangleTint: Color, val gradientColors: List<Color>) {
    Gold (textColor = Color(0xFF926B0DL), triangleTint = fillGold, gradientColors = listOf(Color(0xFFE2CD99L), Color(0xFFF3E5C3L), Color(0xFFF0E0BAL)))
}
