/*
 * Turns an offset callback into a click and ignores the offset, even when it is null.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.ui.geometry.Offset

internal class ArticleOffsetHandler(
    private val onClick: () -> Unit
) {
    fun onOffset(offset: Offset?) {
        onClick()
    }
}
