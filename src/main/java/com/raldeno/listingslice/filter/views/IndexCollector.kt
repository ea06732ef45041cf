/*
 * Receives index values from a flow and writes each one to the shared index state. A value that
 * arrives while the suppressed flag is true is dropped, not queued.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class IndexCollector(
    private val suppressed: MutableState<Boolean>,
    private val index: MutableIntState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = collectIndex(value)

    suspend fun collectIndex(value: Int) {
        if (!suppressed.value) {
            index.intValue = value
        }
    }
}
