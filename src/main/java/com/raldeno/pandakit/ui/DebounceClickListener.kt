package com.raldeno.pandakit.ui

import android.view.View

/**
 * A click listener that passes on at most one click per [DEBOUNCE_TIME] window, so a quick double
 * tap does not run [onDebounceClick] twice.
 */
abstract class DebounceClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onDebounceClick(v: View)

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Only accepted clicks start a new window.
        if (currentTime - lastClickTime >= DEBOUNCE_TIME) {
            lastClickTime = currentTime
            onDebounceClick(v)
        }
    }

    private companion object {
        const val DEBOUNCE_TIME = 400L
    }
}
