/*
 * Builds the display state for one exclusive brand tile from a CellItem, turning a missing title
 * or deep link into an empty string.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.content.models.getDefaultImage

data class ExclusiveBrandUiState(val brandName: String, val image: String, val deepLink: String) {
    companion object {
        fun fromCellItem(item: CellItem): ExclusiveBrandUiState {
            return ExclusiveBrandUiState(
                item.title ?: "",
                item.media.getDefaultImage(),
                item.deepLink ?: "",
            )
        }
    }
}
