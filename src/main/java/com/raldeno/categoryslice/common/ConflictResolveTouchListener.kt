package com.raldeno.categoryslice.common

import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * A RecyclerView.OnItemTouchListener that keeps the parent of the RecyclerView from intercepting
 * touch events when a gesture starts, and lets the parent intercept again once the touch
 * moves outside of any horizontally scrollable child.
 *
 */
internal class ConflictResolveTouchListener : RecyclerView.OnItemTouchListener {
    private var interceptReleased = false
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Reset per gesture so the parent is released at most once per gesture.
                interceptReleased = false
                // Block the parent from the first touch so a horizontal child can claim the
                // gesture.
                rv.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                //Let's filter our child views and see if we have one that can scroll horizontally.
                val scrollable = rv.children
                        .firstOrNull {
                            isTouchOnChild(e, it)
                                    && canScrollEitherWay(it)
                        }

                // The flag keeps this from re-sending the release on every move event.
                if (scrollable == null && !interceptReleased) {
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                    interceptReleased = true
                }
            }
        }

        // Always false: the RecyclerView keeps its normal handling; this only toggles parent
        // interception.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        //unused
    }

    private fun isTouchOnChild(e: MotionEvent, child: View): Boolean {
        val x = e.x.roundToInt()
        val y = e.y.roundToInt()
        // Both edges are inclusive, and touch coordinates are compared with child bounds in the
        // RecyclerView's space.
        return child.left <= x && x <= child.right && child.top <= y && y <= child.bottom
    }

    private fun canScrollEitherWay(view: View): Boolean =
            view.canScrollHorizontally(-1) || view.canScrollHorizontally(1)

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        //unused
    }
}
