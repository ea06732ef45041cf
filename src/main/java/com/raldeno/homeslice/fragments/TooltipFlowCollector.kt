/*
 * Applies each loading/tooltip pair. The loading flag is written to the daily greeting state, and
 * a tooltip is shown only once loading is false.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.homeslice.R
import com.raldeno.homeslice.viewmodels.HomeTooltip
import kotlinx.coroutines.flow.FlowCollector

internal class TooltipFlowCollector(private val fragment: HomeFragment) :
    FlowCollector<Pair<Boolean, HomeTooltip?>> {
    override suspend fun emit(pair: Pair<Boolean, HomeTooltip?>) {
        // This is written before the check, so the greeting state also follows the flag while
        // loading.
        fragment.homeViewModel.getDailyGreetingState().value = pair.first
        if (!pair.first) {
            val homeTooltip = pair.second
            // SKIN and DAILY_GREETING both show the star entrance tip, each with different text. A
            // null tooltip or any other value shows nothing.
            when (homeTooltip) {
                HomeTooltip.SKIN ->
                    fragment.showStarEntranceTip(R.string.pandakit_star_tooltip)
                HomeTooltip.DAILY_GREETING ->
                    fragment.showStarEntranceTip(R.string.pandakit_star_reskin_homepage_tooltip2)
                HomeTooltip.VISUAL_SEARCH ->
                    fragment.showVisualSearchTip()
                else -> Unit
            }
        }
    }
}
