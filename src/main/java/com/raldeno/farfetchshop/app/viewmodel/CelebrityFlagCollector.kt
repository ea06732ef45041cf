/*
 * Turns each upstream Unit? value into a Boolean flag for the downstream collector.
 */
package com.raldeno.farfetchshop.app.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Calculate celebrity flag and emit
 */
internal class CelebrityFlagCollector(
    private val collector: FlowCollector<Boolean>,
    private val model: MainViewModel
) : FlowCollector<Unit?> {
    override suspend fun emit(value: Unit?) {
        // The && short-circuits, so consumeIncomingCall runs only for non-null values, and null
        // always emits false.
        collector.emit(value != null && model.celebrityRepo.consumeIncomingCall())
    }
}
