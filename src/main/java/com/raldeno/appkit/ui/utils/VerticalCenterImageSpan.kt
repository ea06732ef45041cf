/*
 * An ImageSpan that centres its drawable on the middle of the text and can paint a rounded
 * background behind it. getSize stretches the line's font metrics so the image fits. draw then
 * paints the optional background, shifts the canvas so the image is centred, and calls drawOverlay
 * in the image's own coordinates.
 */
package com.raldeno.appkit.ui.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

open class VerticalCenterImageSpan(drawable: Drawable, private val bgStyle: RoundBgStyle? = null) :
    ImageSpan(drawable) {

    fun drawBackground(
        canvas: Canvas,
        x: Float,
        top: Int,
        bottom: Int,
        paint: Paint
    ) {
        // With no style, nothing is drawn. The box covers the full line height and runs from x to
        // the drawable's right edge plus paddingEnd. The paint's style and color are set here
        // before drawing.
        bgStyle?.let {
            val right = drawable.bounds.right + x + it.paddingEnd
            val rectF = RectF(x, top.toFloat(), right, bottom.toFloat())
            canvas.save()
            paint.style = it.paintStyle
            paint.color = it.color
            canvas.drawRoundRect(rectF, it.cornerRadius, it.cornerRadius, paint)
            canvas.restore()
        }
    }

    open fun drawOverlay(canvas: Canvas) {
        // no-op by empty
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        drawBackground(canvas, x, top, bottom, paint)
        canvas.save()
        val fontMetrics = paint.fontMetricsInt
        // Example: ascent -20, descent 5 and a 40 px tall drawable give y + 5 - 12.5 - 20 = y -
        // 27.5, so the image's centre lands at y - 7.5, the middle of the text.
        val transY = y + fontMetrics.descent - (fontMetrics.descent - fontMetrics.ascent) / 2f -
                (drawable.bounds.bottom - drawable.bounds.top) / 2f
        canvas.translate(x, transY)
        drawable.draw(canvas)
        // Called while the canvas is still translated, so an override draws relative to the
        // drawable's top-left corner.
        drawOverlay(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = this.drawable
        val rect = drawable.bounds
        // With ascent -20, descent 5 and a 40 px drawable, centerY is -8, so ascent and top become
        // -28 and descent and bottom become 12, making the line tall enough for the image. The
        // width returned is the bounds' right edge.
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            val fontHeight = pfm.descent - pfm.ascent
            val drHeight = rect.bottom - rect.top
            val centerY = pfm.ascent + fontHeight / 2
            fm.ascent = centerY - drHeight / 2
            fm.top = fm.ascent
            fm.bottom = centerY + drHeight / 2
            fm.descent = fm.bottom
        }
        return rect.right
    }

}
