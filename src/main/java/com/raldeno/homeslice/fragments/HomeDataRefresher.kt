/*
 * Loads home data for the current gender and passes each result to the adapter while the
 * fragment's view lifecycle is at least started. On each emission it also ends the pull-to-refresh
 * spinner and tracks impressions.
 */
package com.raldeno.homeslice.fragments

import androidx.lifecycle.flowWithLifecycle
import com.raldeno.homeslice.viewmodels.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

internal class HomeDataRefresher(
    private val delayFirst: Boolean,
    private val fragment: HomeFragment,
    private val forceRefresh: Boolean,
    private val initialLoading: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (delayFirst) {
            // This is an optional one-second pause before the request is made.
            delay(1000L)
        }
        val flow = fragment.homeViewModel
            .refreshHomeData(HomeViewModel.currGender, forceRefresh, initialLoading)
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle)
        // collectLatest cancels the block still running for older data when newer data arrives, so
        // only the latest result finishes.
        flow.collectLatest { data ->
            fragment.binding.refreshControl.refreshCompleted()
            fragment.homeAdapter.submitData(data)
            fragment.trackImpression()
        }
    }
}
