/*
 * Passes layout coordinates straight to the detail-show analytics call.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.ui.layout.LayoutCoordinates

private object ArticleDetailContentOnLaidOut {
    fun onLaidOut(coordinates: LayoutCoordinates) {
        analytics_onDetailShow(coordinates)
    }
}
