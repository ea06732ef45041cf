/*
 * Resumes a suspended coroutine once the visual search animation ends or is cancelled.
 */
package com.raldeno.homeslice.fragments

import android.animation.Animator
import com.raldeno.pandakit.utils.SimpleAnimatorListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class VisualSearchLottieListener(
    private val continuation: CancellableContinuation<Unit>
) : SimpleAnimatorListener() {
    override fun onAnimationCancel(animator: Animator) {
        continuation.resume(Unit)
    }

    override fun onAnimationEnd(animator: Animator) {
        // Android's Animator calls the end callback after a cancel. The isActive check stops a
        // second resume once the cancel callback has already resumed the coroutine.
        if (continuation.isActive)
            continuation.resume(Unit)
    }
}
