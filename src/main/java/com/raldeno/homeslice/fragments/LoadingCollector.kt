/*
 * Turns each paging load-state update into a single Boolean loading flag and passes it to the
 * downstream collector.
 */
package com.raldeno.homeslice.fragments

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingCollector(
    private val collector: FlowCollector<Boolean>,
    private val fragment: HomeFragment
) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(combinedLoadStates: CombinedLoadStates) {
        // Loading only counts while the list is still empty.
        val loading: Boolean
        // For example, a refresh in progress with 0 items gives true, but the same refresh with 20
        // items already shown gives false. Reloading over content that is already visible
        // therefore does not count as loading.
        if (combinedLoadStates.refresh is LoadState.Loading && fragment.homeAdapter.itemCount == 0) {
            loading = true
        } else {
            loading = false
        }
        collector.emit(loading)
    }
}
