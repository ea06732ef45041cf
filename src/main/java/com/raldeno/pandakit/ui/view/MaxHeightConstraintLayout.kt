package com.raldeno.pandakit.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that is never taller than its maxHeight (android:maxHeight), whatever height
 * its parent offers.
 */
class MaxHeightConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // ConstraintLayout's maxHeight is Int.MAX_VALUE until one is set.
        val exceedsMax = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ||
            MeasureSpec.getSize(heightMeasureSpec) > maxHeight
        val heightSpec = if (maxHeight in 1 until Int.MAX_VALUE && exceedsMax) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
