/*
 * Groups four colors for an error page and picks the dark or light set from a flag.
 */
package com.raldeno.pandakit.uimodel

import androidx.compose.ui.graphics.Color

sealed class ErrorPageColor(val bgColor: Color, val tintColor: Color, val textColor: Color, val lineColor: Color) {
    companion object {
        fun fromDarkMode(isDarkMode: Boolean): ErrorPageColor = if (isDarkMode) DarkErrorPageColor() else LightErrorPageColor()
    }
}
