package com.raldeno.appkit.ui.viewpager.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.dp2px

/**
 * A row of page dots; the selected page's dot has the selected color.
 */
class Indicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotSize = 6.dp2px
    private val dotSpacing = 6.dp2px

    private var count = 0
    private var selectedPosition = 0

    @ColorInt
    private var selectedColor = ContextCompat.getColor(context, R.color.fill1)

    @ColorInt
    private var unSelectedColor = ContextCompat.getColor(context, R.color.fill4)

    fun setup(count: Int, selectedPosition: Int) {
        this.count = count
        this.selectedPosition = selectedPosition
        requestLayout()
        invalidate()
    }

    fun select(position: Int) {
        selectedPosition = position
        invalidate()
    }

    fun setSelectedColor(@ColorInt color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setUnSelectedColor(@ColorInt color: Int) {
        unSelectedColor = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (count > 0) count * dotSize + (count - 1) * dotSpacing else 0f
        setMeasuredDimension(
            resolveSize(width.toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(dotSize.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = dotSize / 2
        val centerY = height / 2f
        var centerX = paddingLeft + radius
        repeat(count) { index ->
            paint.color = if (index == selectedPosition) selectedColor else unSelectedColor
            canvas.drawCircle(centerX, centerY, radius, paint)
            centerX += dotSize + dotSpacing
        }
    }
}
