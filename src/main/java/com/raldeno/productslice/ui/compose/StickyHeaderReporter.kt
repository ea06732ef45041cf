/*
 * Forwards each layout position of the sticky header to its show analytics call.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.ui.layout.LayoutCoordinates

internal object StickyHeaderReporter : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        analytics_onStickyHeaderShow(coordinates)
    }
}
