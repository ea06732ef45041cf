package com.raldeno.appkit.ui.listener

import android.view.animation.Animation

/**
 * No-op base so subclasses override only the callbacks they use.
 */
open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        // leave us empty
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // leave us empty
    }

    override fun onAnimationEnd(animation: Animation?) {
        // leave us empty
    }
}
