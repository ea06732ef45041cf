/*
 * Mirrors a flow of impressed content-item key sets into a Compose MutableState while passing each
 * set on unchanged. Collecting the wrapper collects the upstream flow through a new collector for
 * each subscriber. That collector writes every set to the shared state before forwarding it.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.runtime.MutableState
import com.raldeno.accountslice.models.ContentItemKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ImpressedContentItemsFlow(
    private val flow: Flow<Set<ContentItemKey>>,
    private val state: MutableState<Set<ContentItemKey>>
): Flow<Set<ContentItemKey>> {
    override suspend fun collect(collector: FlowCollector<Set<ContentItemKey>>) {
        flow.collect(ImpressedContentItemsCollector(collector, state))
    }
}

/**
 * Keeps the latest impressed set in the shared state, then hands it downstream unchanged.
 */
internal class ImpressedContentItemsCollector(
    private val downstream: FlowCollector<Set<ContentItemKey>>,
    private val state: MutableState<Set<ContentItemKey>>
) : FlowCollector<Set<ContentItemKey>> {
    override suspend fun emit(value: Set<ContentItemKey>) {
        // The state is written before forwarding, so it already holds the set even if downstream
        // suspends or throws.
        state.value = value
        downstream.emit(value)
    }
}
