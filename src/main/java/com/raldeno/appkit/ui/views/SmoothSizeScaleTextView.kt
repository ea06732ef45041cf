package com.raldeno.appkit.ui.views

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.Property
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.dimenDp

import kotlin.math.roundToInt

/**
 * TextView that scales its own text without changing the physical height of the view,
 * so it avoids requesting to change the text size directly.
 *
 * @constructor
 *
 * @param context The Android Context this view is associated with.
 * @param attributeSet The set of XML attributes for this view.
 * @param startTextSize The base text size for the TextView.
 * @param endTextSize The end text size.
 *
 */

class SmoothSizeScaleTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
) : AppCompatTextView(context, attributeSet) {

    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        startTextSize: Float,
        endTextSize: Float,
    ) : this(context, attributeSet) {
        // Applied before setTextSize, since a text appearance can carry its own size that would
        // replace startTextSize.
        setTextAppearance(R.style.M)
        baseTextSize = startTextSize
        this.endTextSize = endTextSize
        translationYHolder.setFloatValues(0f, (endTextSize - startTextSize) / -2f)
        sizeScaleHolder.setFloatValues(1f, endTextSize / startTextSize)

        setTextSize(TypedValue.COMPLEX_UNIT_PX, startTextSize)
    }

    private var baseTextSize = dimenDp(R.dimen.font_medium)
    private var endTextSize = 0f

    /**
     * Properties initialize in order: this stores the font_large size in endTextSize, so
     * sizeScaleHolder below divides by it. Both holders are built before the secondary constructor
     * body runs, which then sets them from its own sizes. The shift is half the growth: base 14,
     * end 18 gives -2 dp, converted to pixels.
     */
    private val translationYHolder = PropertyValuesHolder.ofFloat(
        "translationY",
        0f, (dimenDp(R.dimen.font_large).also { endTextSize = it } - baseTextSize) / -2f *
                resources.displayMetrics.density
    )
    /**
     * Ends at end / base, e.g. 18 / 14 ≈ 1.29.
     */
    private val sizeScaleHolder =
        PropertyValuesHolder.ofFloat(
            object : Property<SmoothSizeScaleTextView, Float>(Float::class.java, "sizeScaleFactor") {
                override fun get(view: SmoothSizeScaleTextView) = view.sizeScaleFactor
                override fun set(view: SmoothSizeScaleTextView, value: Float) {
                    view.sizeScaleFactor = value
                }
            },
            1f, endTextSize / baseTextSize
        )

    private val animator =
        ObjectAnimator.ofPropertyValuesHolder(this, translationYHolder, sizeScaleHolder).apply {
            this.duration = 150L
        }

    // Set by the animator through the Property in sizeScaleHolder
    private var sizeScaleFactor = 1f
        set(value) {
            // Scaling only changes drawing. requestLayout makes onMeasure widen the view to the
            // scaled text.
            field = value
            scaleX = value
            scaleY = value
            requestLayout()
        }

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseTextSize)
    }

    /**
     * Emphasizes or resets the emphasis of the text view.
     *
     * @param reversed `true` to reset the emphasis, `false` to emphasize the text.
     */
    fun setEmphasized(reversed: Boolean) {
        // reverse runs back from the current point, while the style switches at once.
        if (reversed) {
            animator.reverse()
            setTextAppearance(R.style.Normal)
        } else {
            animator.start()
            setTextAppearance(R.style.BoldTab)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Only the content is scaled and padding is kept: width 100 with padding 8 + 8 gives 84 ×
        // 1.25 = 105, plus 16 = 121. The height spec passes through unchanged.
        val w =
            // original width minus padding
            ((measuredWidth - paddingStart - paddingEnd) *
                    // scaled
                    sizeScaleFactor).roundToInt() +
                    // plus padding
                    paddingStart + paddingEnd

        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec)
    }
}
