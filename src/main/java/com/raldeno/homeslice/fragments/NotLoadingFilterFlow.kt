/*
 * Acts as a cold flow that, on every collect, collects the upstream through
 * NotLoadingFilterCollector, so downstream sees only states whose refresh is NotLoading.
 */
package com.raldeno.homeslice.fragments

import androidx.paging.CombinedLoadStates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Simple filter flow that only passes NotLoading downstream.
 */
class NotLoadingFilterFlow(
    private val upstream: Flow<CombinedLoadStates>
) : Flow<CombinedLoadStates> {
    override suspend fun collect(collector: FlowCollector<CombinedLoadStates>) {
        upstream.collect(NotLoadingFilterCollector(collector))
    }
}
