/*
 * A cold flow that, on each collect, collects the source and passes every value through
 * CelebrityFlagCollector to produce Boolean flags.
 */
package com.raldeno.farfetchshop.app.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Calculate celebrity flag
 */
internal class CelebrityFlagFlow(
    private val source: Flow<Unit?>,
    private val model: MainViewModel
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(CelebrityFlagCollector(collector, model))
    }
}
