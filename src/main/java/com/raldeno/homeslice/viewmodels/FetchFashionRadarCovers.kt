/*
 * Loads cover products for a fashion radar group and stores the resulting UI state under the group
 * title. The gender-based cover endpoint is tried first, and strategy-based fetching is used when
 * it fails or returns nothing. isExpanded on the dispatcher is set true before fetching and false
 * after the state is stored.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.logger.Logger
import com.raldeno.homeslice.models.FashionRadarCovers
import com.raldeno.homeslice.models.FashionRadarItemUiState
import com.raldeno.homeslice.models.FashionRadarUiState

suspend fun fetchFashionRadarCovers(
    model: HomeViewModel,
    groupState: FashionRadarUiState,
    items: List<FashionRadarItemUiState>,
    dispatcher: FashionRadarCovers
) {
    dispatcher.isExpanded = true
    val fetchedCovers = try {
        model.recommendationRepository.fetchFashionRadarCover(groupState.gender)?.productEntries
    } catch (e: Exception) {
        Logger.error("Fail to fetch fashion radar covers with no strategies", e)
        null
    }
    // An exception, a null response or an empty list all trigger the strategy fallback.
    val radarCovers = if (fetchedCovers.isNullOrEmpty()) {
        model.fetchFashionRadarCoversWithStrategies(items, groupState.gender)
    } else fetchedCovers
    dispatcher.products = radarCovers
    val radarState = model.applyFashionRadarCovers(
        groupState, items, radarCovers.orEmpty()
    )
    model.getFashionRadarUiState(groupState.title)?.value = radarState
    dispatcher.isExpanded = false
}
