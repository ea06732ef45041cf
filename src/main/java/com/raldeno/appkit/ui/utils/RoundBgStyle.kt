package com.raldeno.appkit.ui.utils

import android.graphics.Paint
import com.raldeno.appkit.R

/**
 * Round bg style
 */
data class RoundBgStyle(
    val color: Int = R.color.fill6.colorInt(),
    val cornerRadius: Float = 2.dp2px,
    val paintStyle: Paint.Style = Paint.Style.FILL,
    val paddingEnd: Int = 0
)
