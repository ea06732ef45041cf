package com.raldeno.discoveryslice.detail

import androidx.compose.ui.geometry.Offset

/**
 * Takes the double-tap position the content's doubleClick reports and runs the click; where the
 * tap landed does not matter.
 */
internal class ArticleContentOffsetHandler(private val onClick: () -> Unit) {
    fun onOffset(position: Offset) = onClick()
}
