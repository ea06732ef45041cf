/*
 * Draws a stroked rectangle over the image of a vertically centered image span, through the
 * drawOverlay hook of VerticalCenterImageSpan. When the drawable is an InsetDrawable, the outline
 * is shrunk by its insets so it frames the inner image instead of the whole inset area.
 */
package com.raldeno.appkit.ui.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import androidx.annotation.ColorInt
import com.raldeno.appkit.R

/**
 * Draws a center image with an outline.
 */
open class BorderCenterImageSpan(
    drawable: Drawable,
    borderWidth: Float = 1.dp2px,
    @ColorInt borderColor: Int = R.color.fill5.colorInt()
) : VerticalCenterImageSpan(drawable) {

    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.STROKE
        this.strokeWidth = borderWidth
        this.color = borderColor
    }

    override fun drawOverlay(canvas: Canvas) {
        val drawable = getDrawable()
        // An InsetDrawable reports its insets as padding, so subtracting them moves the outline
        // inward, e.g. bounds from 0 to 40 with an inset of 4 give an outline from 4 to 36.
        if (drawable is InsetDrawable) {
            val rect = Rect()
            drawable.getPadding(rect)
            val bounds = drawable.bounds
            canvas.drawRect(
                bounds.left.toFloat() + rect.left,
                bounds.top.toFloat() + rect.top,
                bounds.right.toFloat() - rect.right,
                bounds.bottom.toFloat() - rect.bottom,
                borderPaint
            )
        } else {
            canvas.drawRect(drawable.bounds, borderPaint)
        }
    }
}
