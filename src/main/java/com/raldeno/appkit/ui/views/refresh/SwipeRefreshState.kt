package com.raldeno.appkit.ui.views.refresh

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow

/**
 * Creates and controls the [refreshing], [refreshTriggerDistance], [maxDragDistance] state of the refresh layout.
 */
@Suppress("Detekt")
class SwipeRefreshState(
    isRefreshing: Boolean,
    refreshTriggerDistance: Float,
    maxDragDistance: Float,
    val flipVelocityDownPercentage: Float
) {
    /**
     * Compose state, so readers recompose when these change.
     */
    var refreshTriggerDistance by mutableStateOf(refreshTriggerDistance)
    var maxDragDistance by mutableStateOf(maxDragDistance)
    var refreshing by mutableStateOf(isRefreshing)

    /**
     * animatable offset
     */
    val offset = Animatable(0f)

    /**
     * mutex to handle animations
     */
    private val mutatorMutex = MutatorMutex()

    /**
     * flag to indicate if currently pulling
     */
    var dragging by mutableStateOf(false)

    /**
     * current state of the indicator
     */
    var indicatorState by mutableStateOf(IndicatorState.DRAG_TO_REFRESH)

    /**
     * Animate the loading indicator to the specified offset
     *
     * @param targetOffset The target offset of the loading indicator
     */
    suspend fun animateOffsetTo(
        targetOffset: Float
    ) {
        // Default priority: a drag's UserInput mutation cancels this animation, and this call
        // cannot cut into a running drag.
        mutatorMutex.mutate {
            offset.animateTo(targetValue = targetOffset)
            updateIndicatorState()
        }
    }

    /**
     * Dispatch a scroll delta to the loading indicator
     *
     * @param delta The amount to scroll by
     */
    suspend fun dispatchScrollDelta(delta: Float) {
        mutatorMutex.mutate(MutatePriority.UserInput) {
            val offsetY = calculateDragOffset(
                offset.value + delta,
                maxDragDistance
            )

            // Snapped, not animated, so the indicator follows the finger.
            offset.snapTo(offsetY)
            updateIndicatorState()
        }
    }

    /**
     * Maps the raw drag offset to the displayed offset, damping the movement past [maxOffsetY].
     */
    @Suppress("MagicNumber")
    private fun calculateDragOffset(
        offsetY: Float,
        maxOffsetY: Float
    ): Float {
        // With maxOffsetY 100: input 50 gives 50, 150 gives 143.75, and 300 or more gives 200. The
        // result never passes twice maxOffsetY.
        val dragPercent = minOf(1f, offsetY / maxOffsetY)
        val extraOffset = offsetY.let { abs(offsetY) }.minus(maxOffsetY)
        val quarterTensionPercent = extraOffset.coerceAtMost((maxOffsetY * 2f)).let {
            max(0f, it / maxOffsetY)
        }.div(4)
        return maxOffsetY * dragPercent + (quarterTensionPercent - quarterTensionPercent.pow(2)) * 2f * maxOffsetY * 2f
    }

    /**
     * update the indicator state based on the current refreshing state and the drag offset
     */
    private fun updateIndicatorState() {
        // refreshing wins over everything. REFRESH_TRIGGERED shows only while dragging at or past
        // the trigger distance.
        indicatorState = if (refreshing) {
            IndicatorState.REFRESHING
        } else if (!dragging) {
            IndicatorState.DRAG_TO_REFRESH
        } else {
            if (offset.value >= refreshTriggerDistance) {
                IndicatorState.REFRESH_TRIGGERED
            } else {
                IndicatorState.DRAG_TO_REFRESH
            }
        }
    }
}
