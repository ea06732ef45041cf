/*
 * Holds the four bottom-bar colors, with fixed light and dark presets in the companion.
 */
package com.raldeno.discoveryslice.common.ui

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4

data class BottomBarTheme(
    val surfaceColor: Color,
    val onSurfaceColor: Color,
    val onSurfaceTextColor: Color,
    val onSurfaceTintColor: Color,
) {
    companion object {
        /**
         * Light uses fill1 for both the content and the tint.
         */
        val light = BottomBarTheme(
            fillBg,
            fill1,
            text1,
            fill1
        )

        /**
         * Dark puts fill5 and text4 on a black surface and tints with fillBg, the light surface
         * color.
         */
        val dark = BottomBarTheme(
            Color.Black,
            fill5,
            text4,
            fillBg,
        )
    }
}
