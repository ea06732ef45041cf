package com.raldeno.appkit.utils

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * How a screen shows the system bars: fullscreen content draws behind them, and a "light" status
 * bar style gives light icons and toolbar items over dark content.
 */
data class PresentationStyle(
    val isFullscreen: Boolean = false,
    val statusBarStyle: String? = null,
    @ColorInt val statusBarColor: Int = Color.TRANSPARENT,
) {
    @get:ColorInt
    val foregroundColor: Int
        get() = if (statusBarStyle?.lowercase() == "light") Color.WHITE else 0xFF222222.toInt()

    @get:ColorInt
    val backgroundColor: Int
        get() = if (isFullscreen) Color.TRANSPARENT else Color.WHITE
}
