/*
 * Implements the four AnimatorListener callbacks as no-ops, so subclasses override only the
 * callbacks they need.
 */
package com.raldeno.pandakit.utils

import android.animation.Animator

open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
