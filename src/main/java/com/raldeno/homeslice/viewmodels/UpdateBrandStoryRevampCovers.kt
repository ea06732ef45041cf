/*
 * Loads covers for all items concurrently, then publishes the items once every load has finished.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.homeslice.models.BrandStoryPageUiState
import com.raldeno.homeslice.models.BrandStoryRevampUiState

import kotlinx.coroutines.supervisorScope

internal suspend fun updateBrandStoryRevampCovers(
    brandStoryRevamp: BrandStoryRevampUiState,
    items: List<BrandStoryPageUiState>,
    homeViewModel: HomeViewModel
) {
    // A failed cover load does not cancel the sibling loads.
    supervisorScope {
        launchBrandStoryCovers(items, homeViewModel)
    }
    brandStoryRevamp.brandStories.value = items
}
