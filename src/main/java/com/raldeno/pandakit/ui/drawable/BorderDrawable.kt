/*
 * Draws an optional inner drawable and strokes a circular or rectangular border around it.
 * setBounds insets the inner drawable by the border width and records the full bounds that draw
 * uses for the stroke. Alpha and color filter go to both the border paint and the inner drawable.
 */
package com.raldeno.pandakit.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.R
import kotlin.math.min

class BorderDrawable(
    val content: Drawable?,
    val borderWidth: Float = 1.dp2px,
    @ColorInt borderColor: Int = colorInt(R.color.fill5),
    val isCircle: Boolean = true
) : Drawable() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = borderWidth
        color = borderColor
        style = Paint.Style.STROKE
    }

    private val bounds = Rect()

    override fun draw(canvas: Canvas) {
        content?.draw(canvas)

        if (isCircle) {
            // The radius subtracts the stroke width because a stroke is centered on its path. With
            // 100x80 bounds and a 2px border, the radius is 39 and the stroke's outer edge lands
            // at 40, half the shorter side.
            canvas.drawCircle(
                bounds.exactCenterX(),
                bounds.exactCenterY(),
                (min(bounds.width(), bounds.height()) - borderWidth) / 2,
                paint
            )
        } else {
            // Each edge is inset by half the stroke, so the stroke's outer edge lies on the
            // bounds.
            canvas.drawRect(bounds.left + borderWidth / 2, bounds.top + borderWidth / 2, bounds.right - borderWidth / 2, bounds.bottom - borderWidth / 2, paint)
        }


    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        content?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        content?.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * The inset truncates borderWidth to Int, so a 2.5px border insets the content by 2px on each
     * side.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        content?.setBounds(
            left + borderWidth.toInt(),
            top + borderWidth.toInt(),
            right - borderWidth.toInt(),
            bottom - borderWidth.toInt()
        )
        bounds.set(left, top, right, bottom)
    }
}
