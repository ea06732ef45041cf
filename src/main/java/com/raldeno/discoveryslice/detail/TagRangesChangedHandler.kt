/*
 * Stores a pair of tag ranges and integers, reported by a layout callback, in a MutableState so
 * readers recompose.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.runtime.MutableState

internal class TagRangesChangedHandler(private val state: MutableState<Pair<List<IntRange>, List<Int>>>) {
    fun onRangesChanged(ranges: List<IntRange>, centers: List<Int>) {
        // Ranges and integers are written together as one pair, so readers never see one list
        // updated without the other.
        state.value = ranges to centers
    }
}
