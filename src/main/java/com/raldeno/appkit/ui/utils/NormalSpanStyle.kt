package com.raldeno.appkit.ui.utils

import android.graphics.Paint
import com.raldeno.appkit.R

/**
 * Normal span style
 */
data class NormalSpanStyle(
    val bgColor: Int = R.color.text2.colorInt(),
    val strokeWidth: Float = 0.5f,
    override val paintStyle: Paint.Style = Paint.Style.STROKE,
    override val textColor: Int = R.color.text2.colorInt(),
    override val cornerRadius: Float = 2.dp2px,
    override val paddingHorizontal: Int = R.dimen.spacing_XS_PLUS.dimen(),
    override val paddingVertical: Int = 1.dp2px.toInt()
) : RoundedSpanStyle(
    paintStyle,
    textColor,
    cornerRadius,
    paddingHorizontal,
    paddingVertical
)
