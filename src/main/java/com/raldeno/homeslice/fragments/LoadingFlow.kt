/*
 * Presents the adapter's load-state flow as a Boolean flow. Each collect runs the source again
 * through a new LoadingCollector, so the flow stays cold.
 */
package com.raldeno.homeslice.fragments

import androidx.paging.CombinedLoadStates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingFlow(private val flow: Flow<CombinedLoadStates>, private val fragment: HomeFragment) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(LoadingCollector(collector, fragment))
    }
}
