package com.raldeno.bagslice.decorations

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Always consumes single tap ups, so the gesture detector reports them as handled.
 */
internal object SingleTagListener : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true makes GestureDetectorCompat.onTouchEvent return true on a single tap's up
     * event.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean = true
}
