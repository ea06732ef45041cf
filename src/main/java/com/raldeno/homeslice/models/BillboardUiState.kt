/*
 * Holds the billboard section's screen state and passes uniqueId and the mutable stateMap up to
 * SavableUiState; copies made with copy() share that same map.
 */
package com.raldeno.homeslice.models

import com.raldeno.appkit.ui.views.draggable.DraggableIndicatorUiState
import com.raldeno.pandakit.utils.ListState
import com.raldeno.pandakit.utils.SavableUiState

data class BillboardUiState(
    val uniqueId: String,
    val title: String,
    val deepLink: String?,
    val indicator: DraggableIndicatorUiState,
    val isLoading: Boolean,
    val items: List<BillboardItem>,
    override val stateMap: MutableMap<String, ListState>,
) : SavableUiState(uniqueId, stateMap)
