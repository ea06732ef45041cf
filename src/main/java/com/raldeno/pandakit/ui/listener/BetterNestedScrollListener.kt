/*
 * Watches where a drag started and, when a list moves from idle to dragging, stops that list's
 * scroll if the finger has travelled mostly across its only scroll axis, so an enclosing
 * scrollable can take the gesture. One object must be added both as scroll listener and as item
 * touch listener: onInterceptTouchEvent writes the down point and the delta into shared fields,
 * and onScrollStateChanged reads them. It only observes touches and never intercepts them.
 */
package com.raldeno.pandakit.ui.listener

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Stops a list's own scroll when a new drag moves mostly across its scroll axis,
 * so that the enclosing scrollable can take the gesture.
 */
class BetterNestedScrollListener : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {

    /**
     * Previous scroll state, so only the idle-to-dragging step runs the check.
     */
    private var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE

    private var downX: Int = 0
    private var downY: Int = 0
    private var deltaX: Int = 0
    private var deltaY: Int = 0
    /**
     * Tracked pointer; -1 until the first down, so moves before then are ignored.
     */
    private var activePointerId: Int = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        // A drag that catches a settling fling starts from SETTLING and is not checked.
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            recyclerView.layoutManager?.let { lm ->
                val canScrollHorizontally = lm.canScrollHorizontally()
                val canScrollVertically = lm.canScrollVertically()
                // Only lists that scroll along a single axis are handled
                if (canScrollHorizontally != canScrollVertically) {
                    if (canScrollHorizontally) {
                        // Example: a horizontal list with delta (5, 20) stops, since 20 > 5; a tie
                        // keeps scrolling.
                        if (abs(deltaY) > abs(deltaX)) {
                            recyclerView.stopScroll()
                        }
                    } else if (canScrollVertically) {
                        if (abs(deltaX) > abs(deltaY)) {
                            recyclerView.stopScroll()
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val action: Int = e.actionMasked
        val pointerIndex: Int

        when (action) {
            MotionEvent.ACTION_MOVE -> {
                pointerIndex = e.findPointerIndex(activePointerId)
                if (pointerIndex < 0) {
                    return false
                }

                // Freezing the delta once dragging starts keeps the value the state check reads.
                if (this.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    val x = (e.getX(pointerIndex) + 0.5f).toInt()
                    val y = (e.getY(pointerIndex) + 0.5f).toInt()
                    deltaX = x - downX
                    deltaY = y - downY
                }
            }
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()
            }
            // A new finger becomes the tracked pointer and resets the down point.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                activePointerId = e.getPointerId(actionIndex)
                downX = (e.getX(actionIndex) + 0.5f).toInt()
                downY = (e.getY(actionIndex) + 0.5f).toInt()
            }

        }

        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }
}
