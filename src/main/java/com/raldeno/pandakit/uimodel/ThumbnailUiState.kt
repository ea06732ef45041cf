/*
 * Places a thumbnail horizontally along a track from a progress ratio. In landscape the track is
 * the screen height less the status and navigation bars; otherwise it is the screen width.
 */
package com.raldeno.pandakit.uimodel

import androidx.compose.ui.unit.Dp
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.screenWidth
import com.raldeno.appkit.utils.statusBarHeight

data class ThumbnailUiState(
    val currentTime: String,
    val totalTime: String,
    val offsetRatio: Float,
    val progressMargin: Float,
    val thumbnailWidth: Float,
    val isLandScape: Boolean = false,
    val navigationBarHeight: Int = 0
) {
    val trackLength: Float

    init {
        trackLength = if (isLandScape) {
            SCREEN_HEIGHT - statusBarHeight - navigationBarHeight
        } else {
            screenWidth().toFloat()
        }
    }

    /**
     * Maps the ratio onto the span between the two progress margins, centres the thumbnail on that
     * point, keeps it inside the thumbnail margins, then converts px to Dp. E.g. ratio 0.5, track
     * 1000, progressMargin 40, width 200 gives 0.5*920+40-100 = 400 px before clamping.
     */
    val thumbnailPosition: Dp =
        Dp(
            px2dp(
                (offsetRatio * (trackLength - 2 * progressMargin) + progressMargin - thumbnailWidth / 2).coerceIn(
                    thumbnailMargin,
                    trackLength - thumbnailWidth - thumbnailMargin
                )
            )
        )
}
