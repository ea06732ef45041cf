/*
 * Returns how many lines are left out of four after two shared line counts, which are read on each
 * call.
 */
package com.raldeno.pandakit.product

import androidx.compose.runtime.MutableState
import kotlin.ranges.coerceIn

internal class RemainingLineCount(
    private val firstLineCountState: MutableState<Int>,
    private val secondLineCountState: MutableState<Int>,
) : () -> Int {

    override fun invoke(): Int {
        val maxLineCount = 4
        // Counts of 1 and 1 give 2; 0 and 0 give 4, capped to 2; 3 and 2 give -1, raised to 0.
        return (maxLineCount - firstLineCountState.value -
                secondLineCountState.value)
            .coerceIn(0, 2)
    }
}
