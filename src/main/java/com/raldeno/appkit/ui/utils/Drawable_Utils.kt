package com.raldeno.appkit.ui.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * Return drawable with animation duration when created from selectors.
 */
fun Drawable?.withTransition(
    duration: Int = 200
): Drawable? {
    // Only StateListDrawable gets fade durations; other drawables and null are returned unchanged.
    if (this is StateListDrawable) {
        setEnterFadeDuration(duration)
        setExitFadeDuration(duration)
        return this
    }

    return this
}
