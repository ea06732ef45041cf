package com.raldeno.pandakit.utils

import android.view.View
import com.raldeno.pandakit.ui.DebounceClickListener

/**
 * Sets a click listener that ignores taps coming in quick succession.
 */
fun View.setDebounceClickListener(onClick: (View) -> Unit) {
    setOnClickListener(object : DebounceClickListener() {
        override fun onDebounceClick(v: View) {
            onClick(v)
        }
    })
}

/**
 * True when the view is shown and more than half of its height is on screen (measured with
 * getLocalVisibleRect, so clipping by its parents counts). A view of zero height is never
 * more than half visible.
 */
fun View.isMoreThanHalfVisible(): Boolean {
    if (!isShown || height <= 0) return false
    val visibleRect = android.graphics.Rect()
    if (!getLocalVisibleRect(visibleRect)) return false
    return visibleRect.height() * 2 > height
}
