package com.raldeno.pandakit.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Wraps a horizontally scrolling child (a ViewPager2 or RecyclerView) that sits inside another
 * scrollable list, so a drag along the child's axis scrolls the child and not the parent.
 */
class NestedRecycleViewScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private val isChildVertical: Boolean
        get() = (child as? ViewPager2)?.orientation == ViewPager2.ORIENTATION_VERTICAL

    private fun canChildScroll(orientationVertical: Boolean, delta: Float): Boolean {
        val direction = -delta.sign.toInt()
        return if (orientationVertical) {
            child?.canScrollVertically(direction) ?: false
        } else {
            child?.canScrollHorizontally(direction) ?: false
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val vertical = isChildVertical
        // Nothing to do when the child cannot scroll along its own axis at all.
        if (!canChildScroll(vertical, -1f) && !canChildScroll(vertical, 1f)) return

        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val scaledDx = dx.absoluteValue * if (vertical) .5f else 1f
            val scaledDy = dy.absoluteValue * if (vertical) 1f else .5f
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (vertical == (scaledDy > scaledDx)) {
                    // Along the child's axis: the child keeps the gesture while it can scroll.
                    parent.requestDisallowInterceptTouchEvent(canChildScroll(vertical, if (vertical) dy else dx))
                } else {
                    // Across the child's axis: the parent takes the gesture.
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }
}
