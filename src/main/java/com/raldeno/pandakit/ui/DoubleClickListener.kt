package com.raldeno.pandakit.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewConfiguration

/**
 * Tells a single tap from a double tap: a second click within the double-tap timeout calls
 * [onDoubleTap]; otherwise [onTap] runs once the timeout has passed.
 */
class DoubleClickListener(
    private val onDoubleTap: () -> Unit,
    private val onTap: () -> Unit,
) : View.OnClickListener {
    private val handler = Handler(Looper.getMainLooper())
    private val singleTap = Runnable { onTap() }
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
            handler.removeCallbacks(singleTap)
            lastClickTime = 0L
            onDoubleTap()
        } else {
            lastClickTime = currentTime
            handler.postDelayed(singleTap, ViewConfiguration.getDoubleTapTimeout().toLong())
        }
    }
}
