/*
 * Holds the last "show more" entry of the spotlight list, which is built from a
 * FashionConciergeUiState. The companion's factory pulls image sources from the box and selector
 * media, and yields nothing unless both resolve.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.content.models.getSource

/**
 * Trailing "show more" item of the spotlight list.
 */
data class MoreItem(
    val coverUrl: String,
    val thumbnailUrl: String,
    val deepLink: String?,
) : SpotlightItem() {
    companion object {
        const val INDEX = 99998
        const val SHOW_MORE = "show more"

        fun fromUiState(uiState: FashionConciergeUiState): MoreItem? {
            val coverUrl = uiState.boxMedia?.image?.getSource()
            val thumbnailUrl = uiState.selectorMedia?.image?.getSource()
            // A missing cover or thumbnail source drops the whole item, but a null deepLink is
            // kept.
            return if (coverUrl != null && thumbnailUrl != null) {
                MoreItem(
                    coverUrl,
                    thumbnailUrl,
                    uiState.deepLink
                )
            } else null
        }
    }
}
