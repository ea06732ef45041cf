/*
 * Pairs each like-animation phase with its duration and rotation angle.
 */
package com.raldeno.discoveryslice.common.ui

enum class LikeAnimationState(
    val duration: Int,
    val angle: Float
) {
    STATIC(duration = 0, angle = 0f),
    ROTATE(duration = 450, angle = -20f),
    REVERSE(duration = 200, angle = 0f)
}
