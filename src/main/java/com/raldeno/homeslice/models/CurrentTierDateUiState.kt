/*
 * Holds a tier date card for display, built from a CellItem together with colour stops and a flow
 * of date labels.
 */
package com.raldeno.homeslice.models

import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.Flow

data class CurrentTierDateUiState(
    val title: String,
    val description: String,
    val deepLink: String? = null,
    val colorStops: List<Pair<Float, Color>> = emptyList()
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and a
     * copy starts with null here.
     */
    var dateLabel: Flow<String>? = null
    companion object {
        fun from(cellItem: CellItem, colorStops: List<Pair<Float, Color>>,
                 dateLabelFlow: Flow<String>
        ) = CurrentTierDateUiState(
            title = cellItem.title.orEmpty(),
            description = cellItem.description.orEmpty(),
            deepLink = cellItem.deepLink,
            colorStops = colorStops,
        ).apply {
            this.dateLabel = dateLabelFlow
}
    }
}
