/*
 * Runs the optional callback when an animation ends; a null callback makes this a no-op.
 */
package com.raldeno.farfetchshop.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DimBackgroundAnimatorListener(private val callback: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        callback?.invoke()
    }
}
