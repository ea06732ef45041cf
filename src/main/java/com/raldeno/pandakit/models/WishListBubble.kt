/*
 * Holds a wish-list bubble's state and the time it was shown. From the current clock it works out
 * how much of a fixed 5000 ms window remains.
 */
package com.raldeno.pandakit.models

import com.raldeno.appkit.store.Storable
import com.squareup.moshi.JsonClass
import java.lang.System.currentTimeMillis
import kotlin.math.max

@JsonClass(generateAdapter = true)
data class WishListBubble(
    val state: State = State.INIT,
    val showTime: Long = -1L,
) : Storable {
    enum class State {
        INIT, ACTIVE, FINISHED
    }

    private val showTimeSet = showTime > -1L
    private val initial = state == State.INIT

    val isShowTimeSet
        get() = showTimeSet

    /**
     * With showTime = now − 2000 this gives 3000, and an unset showTime of -1 gives the full 5000.
     */
    val remainingTime: Long
        get() = showTime.takeIf { it > -1L }
            ?.let { max(0L, it + WishListBubbleDuration - currentTimeMillis()) }
            ?: WishListBubbleDuration

    val isShowing
        get() = state == State.ACTIVE && remainingTime > 0L

    val isInitial
        get() = initial
}

private const val WishListBubbleDuration = 5_000L
