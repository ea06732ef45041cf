package com.raldeno.appkit.ui.utils

import android.graphics.Paint

/**
 * Rounded square span style
 */
sealed class RoundedSpanStyle(
    open val paintStyle: Paint.Style,
    open val textColor: Int,
    open val cornerRadius: Float,
    open val paddingHorizontal: Int,
    open val paddingVertical: Int
)
