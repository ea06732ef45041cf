package com.raldeno.appkit.ui.compose

import androidx.compose.ui.unit.sp

/**
 * Font sizes for Latin text, see [LatinStyle].
 */
object LatinFontSize {
    /**
     * Standalone object, not a BaseFontSize, and the sizes are not in ascending order.
     */
    val U48 = 48.sp
    val U32 = 32.sp
    val L = 26.sp
    val M = 18.sp
    val F13 = 13.sp
    val F15 = 15.sp
    val S = 14.sp
    val XS = 12.sp
    val F10 = 10.sp
}
