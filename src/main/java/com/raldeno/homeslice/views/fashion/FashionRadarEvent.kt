package com.raldeno.homeslice.views.fashion

import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.models.FashionRadarItemUiState

/**
 * Callback for Fashion Radar selections, giving the selected item's state and its gender.
 */
interface FashionRadarEvent {

    /**
     * Called when an item in the Fashion Radar module is selected.
     *
     * @param itemUiState The [FashionRadarItemUiState] representing the selected item.
     * @param gender The [GenderType] associated with the item.
     */
    fun onItemSelected(itemUiState: FashionRadarItemUiState, gender: GenderType)
}
