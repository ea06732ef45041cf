/*
 * Watches touches on a RecyclerView. A detected single tap goes to the first sticky header
 * decoration, whose result decides interception. Every other event is reported to onTouched in raw
 * screen coordinates and then passed through.
 */
package com.raldeno.bagslice.decorations

import android.content.Context
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * This class is used for handling single taps on sticky headers and removing button of them
 * @see StickyHeaderDecoration.handleRemoveTap
 */
class BagRecyclerOnTouchListener(
    context: Context,
    private val onTouched: (Offset) -> Unit
) : RecyclerView.SimpleOnItemTouchListener() {

    /**
     * SingleTagListener returns true on single tap up, which lets onTouchEvent flag taps.
     */
    private val gestureDetector: GestureDetectorCompat =
        GestureDetectorCompat(context, SingleTagListener)
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(e)) {
            for (i in 0 until rv.itemDecorationCount) {
                val decoration = rv.getItemDecorationAt(i)
                if (decoration is StickyHeaderDecoration) {
                    // For this tap, onTouched is skipped.
                    return decoration.handleRemoveTap(e)
                }
            }
        }
        onTouched(Offset(e.rawX, e.rawY))
        // Returning false leaves the event to the RecyclerView and its children.
        return false
    }
}
