package com.raldeno.productslice.ui.compose

import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Reports where the content area sits each time it is positioned, so impressions can be measured
 * against the visible region. Runs on every positioning pass.
 */
internal object ContentShownReporter : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        analytics_onContentShow(coordinates)
    }
}
