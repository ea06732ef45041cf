package com.raldeno.appkit.ui.views.refresh

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * A [NestedScrollConnection] that dispatches nested scroll events
 * and updates the [SwipeRefreshState] accordingly.
 *
 * The [dragFactor] property controls the sensitivity of the drag interaction.
 *
 * @property refreshState The [SwipeRefreshState] to update.
 * @property scope The [CoroutineScope] to use for launching coroutines.
 * @property onRefresh A lambda to be invoked when a refresh is triggered.
 */
internal class SwipeRefreshNestedScrollConnection(
    val refreshState: SwipeRefreshState,
    val scope: CoroutineScope,
    val onRefresh: () -> Unit
) : NestedScrollConnection {
    /**
     * The indicator moves half the finger distance, but the full finger distance is reported as
     * consumed. A 40px pull moves the offset 20px and consumes 40px.
     */
    val dragFactor: Float = 0.5f

    // While scrolling up, if the pull indicator is still showing, let's
    // scroll that first
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // While refreshing, every scroll goes straight to the content.
        return if (refreshState.refreshing) {
            Offset.Zero
        } else {
            // Only upward touch drags shrink the indicator before the content scrolls. Flings are
            // left alone.
            if (source == NestedScrollSource.Drag && available.y < 0) {
                consumeScrollDelta(available)
            } else {
                Offset.Zero
            }
        }
    }

    // Once we've finished scrolling, we're overscrolling and need to show the pull indicator
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return if (refreshState.refreshing) {
            Offset.Zero
        } else {
            // We're scrolling down while unconsumed so we want to show the pull
            // indicator as the content isn't able to scroll any more
            if (source == NestedScrollSource.Drag && available.y > 0) {
                // Only the leftover downward drag reaches here, so the content scrolls first and
                // the indicator grows after.
                consumeScrollDelta(available)
            } else {
                Offset.Zero
            }
        }
    }

    /**
     * A refresh fires on release, and only if the offset has reached the trigger distance.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        if (!refreshState.refreshing &&
            refreshState.offset.value >= refreshState.refreshTriggerDistance
        ) {
            onRefresh()
        }

        // Cleared after the trigger check. The indicator state is not recomputed until the next
        // snap or animation.
        refreshState.dragging = false

        // While the indicator is pulled out, don't consume any of the velocity
        return if (refreshState.offset.value > 0) {
            // When the offset is 0, the else branch reports the scaled velocity as consumed. At
            // 1000px/s and 0.3, 300 is consumed and the child gets 700.
            available
        } else {
            // Scale the vertical fling velocity down by the flip percentage
            Velocity(
                x = Velocity.Zero.x,
                y = available.y * refreshState.flipVelocityDownPercentage.coerceIn(0f, 1f)
            )
        }
    }

    private fun consumeScrollDelta(available: Offset): Offset {
        // Set the dragging flag to true to indicate that the user is dragging
        refreshState.dragging = true
        // Offset 10 with a -40 pull gives -10, clamped to 0. That consumes -10 and reports -20,
        // and the other -20 goes to the content.
        val newOffset = (available.y * dragFactor + refreshState.offset.value)
            .coerceAtLeast(0f) // we don't want to allow for the offset to be less than 0 (negative offset)
        // Calculate the delta that the user has dragged
        val dragConsumed = newOffset - refreshState.offset.value
        // With the offset already at 0 and an upward pull, dragConsumed is 0, so the content gets
        // the whole scroll.
        return if (
            abs(dragConsumed) >= 0.5f // Only consume the drag if it's significant enough
        ) {
            // Dispatch the scroll delta to the refresh state to update the offset
            scope.launch {
                // Applied later through calculateDragOffset. The shown offset can differ from
                // dragConsumed, and the returned value uses the offset before the update.
                refreshState.dispatchScrollDelta(dragConsumed)
            }
            // Return the amount of drag that was consumed
            Offset(0f, dragConsumed / dragFactor)
        } else {
            Offset.Zero
        }
    }
}

/**
 * Creates a [SwipeRefreshState] and remembers it until it leaves the composition.
 *
 * @param isRefreshing A boolean indicating whether the app is currently refreshing.
 * @param refreshTriggerDistance The distance in pixels that the user must drag down to trigger a refresh.
 * @param maxDragDistance The maximum distance in pixels that the user can drag down.
 * @param flipVelocityDownPercentage The percentage of the fling velocity to use when smoothing out the fling.
 *
 * @return A [SwipeRefreshState] that is remembered until it leaves the composition.
 */
@Composable
fun rememberSwipeRefreshState(
    isRefreshing: Boolean,
    refreshTriggerDistance: Float,
    maxDragDistance: Float,
    flipVelocityDownPercentage: Float
): SwipeRefreshState {
    // remember has no keys, so the constructor sees only the first values.
    // flipVelocityDownPercentage keeps its first value.
    return remember {
        SwipeRefreshState(
            isRefreshing = isRefreshing,
            refreshTriggerDistance = refreshTriggerDistance,
            maxDragDistance = maxDragDistance,
            flipVelocityDownPercentage = flipVelocityDownPercentage
        )
    }.apply {
        // Applied on every recomposition so later argument changes take effect.
        this.refreshing = isRefreshing
        this.refreshTriggerDistance = refreshTriggerDistance
        this.maxDragDistance = maxDragDistance
    }
}
