/*
 * On each load-state emission, asks the view model to restore the list state for
 * HomeViewModel.currGender. The request is made only while the fragment's scrollState is
 * SCROLL_STATE_IDLE, so it is skipped while the list is being dragged or is settling.
 */
package com.raldeno.homeslice.fragments

import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.RecyclerView

import com.raldeno.homeslice.viewmodels.HomeViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for handling filtered LoadStates.
 */
internal class LoadStatesCollector(
    private val fragment: HomeFragment
) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(value: CombinedLoadStates) {
        if (fragment.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.homeViewModel.restoreListState(HomeViewModel.currGender)
        }
    }
}
