/*
 * Holds display data for one benefit card; fromCellItem turns the cell's null text fields into
 * empty strings but keeps the deep link nullable.
 */
package com.raldeno.homeslice.models

import androidx.compose.ui.graphics.Color
import com.raldeno.pandakit.content.models.getDefaultImage

data class BenefitUiState(
    val image: String,
    val title: String,
    val subTitle: String,
    val description: String,
    val deepLink: String? = null,
    val colorStops: List<Pair<Float, Color>> = listOf(),
) {
    companion object {
        /**
         * Color stops are supplied by the caller rather than read from the cell item.
         */
        fun fromCellItem(cellItem: CellItem, colorStops: List<Pair<Float, Color>>) =
            BenefitUiState(
                image = cellItem.media.getDefaultImage(),
                title = cellItem.title.orEmpty(),
                subTitle = cellItem.subTitle.orEmpty(),
                description = cellItem.description.orEmpty(),
                deepLink = cellItem.deepLink,
                colorStops = colorStops,
            )
    }
}
