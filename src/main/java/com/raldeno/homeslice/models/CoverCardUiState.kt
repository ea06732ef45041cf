/*
 * Holds one cover card for display, filled from a CellItem. A null title or subtitle becomes an
 * empty string, and the deep link stays nullable.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.content.models.getDefaultImage

data class CoverCardUiState(
    val image: String,
    val title: String,
    val subTitle: String,
    val deepLink: String? = null
) {

    companion object {
        fun from(item: CellItem) =
            CoverCardUiState(
                item.media.getDefaultImage(),
                item.title.orEmpty(),
                item.subTitle.orEmpty(),
                item.deepLink
            )
    }
}
