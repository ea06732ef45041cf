package com.raldeno.pandakit.utils

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

object AnimUtils {

    private const val DEFAULT_DURATION = 500L

    /**
     * Creates a slide animation.
     *
     * @param isSlideIn Whether the animation slides the view in or out.
     * @param duration The duration of the animation in milliseconds.
     * @return The created Animation object.
     */
    fun getSlideAnim(isSlideIn: Boolean = true, duration: Long = DEFAULT_DURATION): Animation {
        // true makes both children share this set's interpolator, so slide and fade ease together.
        val animationSet = AnimationSet(true)

        val startX = 0f
        val endX = 0f
        val startY: Float
        val endY: Float
        val startAlpha = if (isSlideIn) 0f else 1f
        val endAlpha = if (isSlideIn) 1f else 0f

        // Y values are fractions of the view's own height: slide in starts 1.5 heights below,
        // slide out ends 1.5 heights above.
        if (isSlideIn) {
            startY = 1.5f // Slide in from the bottom
            endY = 0f // Stay at the current position
        } else {
            startY = 0f // Stay at the current position
            endY = -1.5f // Slide out to the top
        }

        val slideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, startX,
            Animation.RELATIVE_TO_SELF, endX,
            Animation.RELATIVE_TO_SELF, startY,
            Animation.RELATIVE_TO_SELF, endY
        )
        slideAnimation.duration = duration

        val fadeAnimation = AlphaAnimation(startAlpha, endAlpha)
        // Same duration as the slide, so the view is fully faded exactly when it stops moving.
        fadeAnimation.duration = duration

        animationSet.addAnimation(slideAnimation)
        animationSet.addAnimation(fadeAnimation)

        return animationSet
    }
}
