/*
 * Starts one child coroutine per brand story item to load its cover, and returns without waiting
 * for them.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.homeslice.models.BrandStoryPageUiState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchBrandStoryCovers(
    items: List<BrandStoryPageUiState>,
    homeViewModel: HomeViewModel
) {
    items.forEach {
        launch {
            loadBrandStoryCover(it, homeViewModel)
        }
    }
}
