/*
 * Wraps a FlingBehavior so that moderate fling speeds are boosted to a fixed speed before the
 * wrapped behavior performs the fling, while slower and faster flings pass through unchanged.
 */
package com.raldeno.pandakit.ui.compose.fling

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raldeno.appkit.logger.Logger
import kotlin.math.abs

/**
 * Example: 2000 becomes 4500 and -300 becomes -4500, while 50 and 6000 stay as they are.
 */
private const val MIN_TRIGGER_VELOCITY = 4500f
private const val MIN_VELOCITY = 100f

private class FlingBehaviourModifier(
    private val delegateFlingBehavior: FlingBehavior
) : FlingBehavior by delegateFlingBehavior {
    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        // Velocities within [MIN_VELOCITY, MIN_TRIGGER_VELOCITY] are raised to MIN_TRIGGER_VELOCITY, keeping direction
        val sign = if (initialVelocity >= 0) 1f else -1f
        val absVelocity = abs(initialVelocity)
        val newVelocity =
            if (absVelocity in MIN_VELOCITY..MIN_TRIGGER_VELOCITY) sign * MIN_TRIGGER_VELOCITY else initialVelocity
        Logger.debug("velocity $initialVelocity -> modified $newVelocity")
        return with(delegateFlingBehavior) {
            // The delegate's returned leftover velocity is passed straight back, measured against
            // the boosted value.
            performFling(newVelocity)
        }
    }
}

@Composable
fun rememberFlingBehaviorModifier(baseFlingBehavior: FlingBehavior): FlingBehavior {
    // Keyed on the base behavior, so the same wrapper survives recomposition until a different
    // base is passed.
    return remember(baseFlingBehavior) {
        FlingBehaviourModifier(baseFlingBehavior)
    }
}
