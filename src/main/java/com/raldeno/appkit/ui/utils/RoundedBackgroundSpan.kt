/*
 * Replaces a run of text with the same text drawn over a rounded rectangle that is either filled
 * or outlined. getSize reserves the text width plus horizontal padding on both sides, and
 * chooseHeight grows the line box by the vertical padding. draw then paints the rectangle across
 * the full line height and draws the text inset by the left padding. Both drawing steps change the
 * shared Paint passed in by the framework.
 */
package com.raldeno.appkit.ui.utils

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Span with rounded square background.
 */
class RoundedBackgroundSpan(private val style: RoundedSpanStyle) :
    ReplacementSpan(),
    LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt?
    ) {
        // Only top and bottom are widened, and only when the font has a positive height, so the
        // extra room goes into the line box without shifting the baseline.
        fm?.let {
            if (it.descent - it.ascent > 0) {
                it.top -= style.paddingVertical
                it.bottom += style.paddingVertical
            }
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Example: text measuring 40.3px with paddingHorizontal 6 gives 40.3 + 12 = 52.3, reported
        // as 52.
        return measureWidth(paint, text, start, end).roundToInt()
    }

    private fun measureWidth(paint: Paint, text: CharSequence?, start: Int, end: Int): Float {
        return paint.measureText(text, start, end) + 2 * style.paddingHorizontal
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Null text draws nothing. The rectangle spans the whole line from top to bottom, not just
        // the glyphs.
        text?.let {
            val width = measureWidth(paint, text, start, end)
            val rectF = RectF(x, top.toFloat(), x + width, bottom.toFloat())
            drawBackground(canvas, rectF, paint)
            drawText(canvas, text, start, end, x, y, paint)
        }
    }

    private fun drawText(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        y: Int,
        paint: Paint
    ) {
        // The shader is cleared and the style reset to FILL because drawBackground may have left a
        // gradient or STROKE on this same paint.
        paint.shader = null
        paint.style = Paint.Style.FILL
        paint.color = style.textColor

        canvas.drawText(
            text!!,
            start,
            end,
            x + style.paddingHorizontal,
            y.toFloat(),
            paint
        )
    }

    private fun drawBackground(canvas: Canvas, rectF: RectF, paint: Paint) {
        paint.style = style.paintStyle
        // For a gradient style the paint colour is left untouched, and the gradient runs
        // diagonally from the rectangle's top-left corner to its bottom-right corner.
        when (style) {
            is GradientSpanStyle -> {
                paint.shader = LinearGradient(
                    rectF.left,
                    rectF.top,
                    rectF.right,
                    rectF.bottom,
                    style.startColor,
                    style.endColor,
                    Shader.TileMode.MIRROR
                )
            }
            is NormalSpanStyle -> {
                paint.color = style.bgColor
                // The stroke width is set only for STROKE styles. A filled NormalSpanStyle ignores
                // strokeWidth.
                if (style.paintStyle == Paint.Style.STROKE) {
                    paint.strokeWidth = style.strokeWidth
                }
            }
        }
        canvas.drawRoundRect(
            rectF,
            style.cornerRadius,
            style.cornerRadius,
            paint
        )
    }

}
