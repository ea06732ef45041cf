package com.raldeno.homeslice.fragments

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that filters out non-NotLoading states.
 */
class NotLoadingFilterCollector(
    private val collector: FlowCollector<CombinedLoadStates>
) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(value: CombinedLoadStates) {
        // Any refresh state other than NotLoading is dropped before reaching the wrapped
        // collector.
        if (value.refresh is LoadState.NotLoading) {
            collector.emit(value)
        }
    }
}
