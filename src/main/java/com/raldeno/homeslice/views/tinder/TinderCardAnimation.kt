package com.raldeno.homeslice.views.tinder

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Snaps the drag offset back to zero without animating.
 *
 * @param offset The animatable offset state to reset
 */
internal suspend fun resetDragOffset(
  offset: Animatable<Float, AnimationVector1D>,
) {
  // snapTo cancels any animation still running on this offset before jumping to zero.
  offset.snapTo(0f)
}
