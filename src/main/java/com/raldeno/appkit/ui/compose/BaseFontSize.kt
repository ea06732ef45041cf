package com.raldeno.appkit.ui.compose

import androidx.compose.ui.unit.TextUnit

/**
 * Base font size class with one size for each step of the scale.
 */
sealed class BaseFontSize(
    val XXL: TextUnit,
    val XL: TextUnit,
    val L: TextUnit,
    val M: TextUnit,
    val S_PLUS: TextUnit,
    val S_MINUS: TextUnit,
    val S: TextUnit,
    val XS: TextUnit,
    val XXS: TextUnit,
)
