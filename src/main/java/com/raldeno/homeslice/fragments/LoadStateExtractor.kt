package com.raldeno.homeslice.fragments

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/**
 * Selects a LoadState from the combined load states.
 */
internal object LoadStateExtractor : (CombinedLoadStates) -> LoadState {
    /**
     * Returns the refresh state of the combined states, unchanged.
     */
    override fun invoke(it: CombinedLoadStates): LoadState {
        return it.refresh
    }
}
