/*
 * Draws a filled speech bubble: a rounded rectangle with one arrow whose rounded tip reaches the
 * drawable's outer bounds on the side picked by the gravity. Each bounds change rebuilds the
 * cached path. The bounds are inset by the arrow length, and computeArrowPoint clamps the stored
 * anchor so the arrow base stays inside the padded text area. The outline is then traced
 * clockwise, and draw only fills that path.
 */
package com.raldeno.appkit.ui.views.bubble

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dimenSp

class BubbleDrawable(
    private val style: Bubble.Size,
    private val gravity: Bubble.Gravity
) : Drawable() {
    /**
     * Arrow anchor, measured from the left/top of the bounds after the arrow-length inset.
     */
    private val point = PointF()
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.style = Paint.Style.FILL
        paint.color = colorInt(R.color.fill1)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // do not support
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getAlpha(): Int {
        return paint.alpha
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updatePath(bounds)
    }

    private fun updatePath(bounds: Rect) {
        // A copy, so the outer bounds stay intact and can serve as the arrow tip positions.
        val outBounds = Rect(bounds)
        val arrowSize = when (style) {
            Bubble.Size.M -> dimen(R.dimen.bubble_arrow_m_length)
            Bubble.Size.S -> dimen(R.dimen.bubble_arrow_s_length)
        }
        // Arrow room is reserved on all four sides whatever the gravity, so the body has the same
        // size for every gravity.
        outBounds.inset(arrowSize, arrowSize)

        val pt = computeArrowPoint(outBounds, point, style, gravity)
        val weight = getArrowWeight(style)

        val l = outBounds.left.toFloat()
        val t = outBounds.top.toFloat()
        val r = outBounds.right.toFloat()
        val b = outBounds.bottom.toFloat()

        path.reset()
        // Clockwise trace: top, right, bottom and left edges. Each corner is a quadratic curve
        // whose control point is the square corner, and the arrow is spliced into the one edge
        // facing the anchor.
        path.moveTo(l + radius, t)
        // BOTTOM puts the arrow on the top edge. Its base spans pt.x ± weight on the body, its
        // sides stop arrowRadius short of the outer bounds, and a curve controlled at the bounds
        // edge rounds the tip.
        if (gravity == Bubble.Gravity.BOTTOM) {
            path.lineTo(l + pt.x - weight, t)
            path.lineTo(l + pt.x - arrowRadius, bounds.top + arrowRadius)
            path.quadTo(l + pt.x, bounds.top.toFloat(), l + pt.x + arrowRadius, bounds.top + arrowRadius)
            path.lineTo(l + pt.x + weight, t)
        }
        path.lineTo(r - radius, t)
        path.quadTo(r, t, r, t + radius)

        // LEFT points the arrow right from the right edge, centred on pt.y.
        if (gravity == Bubble.Gravity.LEFT) {
            path.lineTo(r, t + pt.y - weight)
            path.lineTo(bounds.right - arrowRadius, t + pt.y - arrowRadius)
            path.quadTo(bounds.right.toFloat(), t + pt.y, bounds.right - arrowRadius, t + pt.y + arrowRadius)
            path.lineTo(r, t + pt.y + weight)
        }
        path.lineTo(r, b - radius)
        path.quadTo(r, b, r - radius, b)

        // TOP points the arrow down, traced right to left to keep the clockwise order.
        if (gravity == Bubble.Gravity.TOP) {
            path.lineTo(l + pt.x + weight, b)
            path.lineTo(l + pt.x + arrowRadius, bounds.bottom - arrowRadius)
            path.quadTo(l + pt.x, bounds.bottom.toFloat(), l + pt.x - arrowRadius, bounds.bottom - arrowRadius)
            path.lineTo(l + pt.x - weight, b)
        }
        path.lineTo(l + radius, b)
        path.quadTo(l, b, l, b - radius)

        // RIGHT points the arrow left, traced bottom to top.
        if (gravity == Bubble.Gravity.RIGHT) {
            path.lineTo(l, t + pt.y + weight)
            path.lineTo(bounds.left + arrowRadius, t + pt.y + arrowRadius)
            path.quadTo(bounds.left.toFloat(), t + pt.y, bounds.left + arrowRadius, t + pt.y - arrowRadius)
            path.lineTo(l, t + pt.y - weight)
        }
        path.lineTo(l, t + radius)
        path.quadTo(l, t, l + radius, t)
    }

    /**
     * set the anchor point
     */
    fun setAnchor(x: Float, y: Float) {
        // Only stored. The path uses it on the next onBoundsChange, so set it before the bounds
        // are applied.
        point.set(x, y)
    }

    private companion object {
        private val radius = dimen(R.dimen.bubble_radius)
        private val arrowRadius = dimenSp(R.dimen.bubble_arrow_radius)

        @Suppress("UnnecessaryVariable")
        internal fun getArrowWeight(style: Bubble.Size): Int {
            val bubbleArrowWeight = when (style) {
                Bubble.Size.M -> dimen(R.dimen.bubble_arrow_m_weight)
                Bubble.Size.S -> dimen(R.dimen.bubble_arrow_s_weight)
            }
            return bubbleArrowWeight
        }

        /**
         * calculate the anchor point in active area
         */
        @Suppress("UnnecessaryVariable")
        fun computeArrowPoint(
            contentBounds: Rect,
            point: PointF,
            style: Bubble.Size,
            gravity: Bubble.Gravity
        ): PointF {
            // Clamping works on a copy, so the stored anchor is left unchanged.
            val result = PointF(point.x, point.y)
            val weight = getArrowWeight(style)

            // The active area is the content rect shrunk by the text padding for the size.
            val activeBounds = Rect(contentBounds)
            when (style) {
                Bubble.Size.M -> activeBounds.inset(
                    dimen(R.dimen.bubble_text_m_padding_horizon),
                    dimen(R.dimen.bubble_text_m_padding_vertical)
                )

                Bubble.Size.S -> activeBounds.inset(
                    dimen(R.dimen.bubble_text_s_padding_horizon),
                    dimen(R.dimen.bubble_text_s_padding_vertical)
                )
            }
            // Only the coordinate along the arrow's edge is clamped, since updatePath ignores the
            // other one for that gravity. Example with contentBounds.left 10, active right 198 and
            // weight 8: x 195 gives 10+195+8 = 213 > 198, so x becomes 198−10−8 = 180 and the base
            // ends at the active edge.
            when (gravity) {
                Bubble.Gravity.TOP, Bubble.Gravity.BOTTOM -> {
                    if (contentBounds.left + result.x + weight > activeBounds.right) {
                        result.x = (activeBounds.right - contentBounds.left - weight).toFloat()
                    } else if (contentBounds.left + result.x - weight < activeBounds.left) {
                        result.x = (activeBounds.left + weight - contentBounds.left).toFloat()
                    }
                }

                Bubble.Gravity.LEFT, Bubble.Gravity.RIGHT -> {
                    if (contentBounds.top + result.y + weight > activeBounds.bottom) {
                        result.y = (activeBounds.bottom - contentBounds.top - weight).toFloat()
                    } else if (contentBounds.top + result.y - weight < activeBounds.top) {
                        result.y = (activeBounds.top + weight - contentBounds.top).toFloat()
                    }
                }
            }
            return result
        }
    }
}
