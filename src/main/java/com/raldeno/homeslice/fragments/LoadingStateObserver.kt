/*
 * Drives the home tooltip. The loading flag and the tooltip state are combined into pairs, and
 * repeated pairs are dropped. Each new pair is then handed to TooltipFlowCollector.
 */
package com.raldeno.homeslice.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class LoadingStateObserver(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LoadingFlow(fragment.homeAdapter.loadStateFlow, fragment)
            .combine(fragment.homeViewModel.getTooltipStateFlow(), ::combineTooltip)
            .distinctUntilChanged()
            .collect(TooltipFlowCollector(fragment))
    }
}
