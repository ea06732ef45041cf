package com.raldeno.appkit.ui.utils

import android.graphics.Paint
import androidx.annotation.ColorInt
import com.raldeno.appkit.R

/**
 * GradientSpanStyle for span, e.g: gold gradient
 */
data class GradientSpanStyle(
    @ColorInt val startColor: Int = R.color.fill_gold_start.colorInt(),
    @ColorInt val endColor: Int = R.color.fill_gold_end.colorInt(),
    @ColorInt override val textColor: Int = R.color.text_gold.colorInt(),
    override val cornerRadius: Float = 2.dp2px,
    override val paddingHorizontal: Int = R.dimen.spacing_XS_PLUS.dimen(),
    override val paddingVertical: Int = 1.dp2px.toInt()
) : RoundedSpanStyle(
    paintStyle = Paint.Style.FILL,
    textColor = textColor,
    cornerRadius = cornerRadius,
    paddingHorizontal = paddingHorizontal,
    paddingVertical = paddingVertical
)
