/*
 * Holds a title's text, optional logo, background mode and alpha, and derives its colors from that
 * mode.
 */
package com.raldeno.listingslice.plp.models

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg

data class TitleUiState(
    val title: String,
    val subtitle: String,
    val brandLogo :String?,
    val isTransparentBg :Boolean,
    val titleAlpha :Float
    ) {
    /**
     * This is computed once per instance: transparent mode pairs fillBg with 10% black fading to
     * transparent, otherwise fill1 with fillBg twice.
     */
    val colors = when {
        isTransparentBg -> fillBg to listOf(
            Color.Black.copy(alpha = 0.1f),
            Color.Transparent
        )
        else -> fill1 to listOf(fillBg, fillBg)
    }
    companion object {
        val DEFAULT = TitleUiState(
           "",
            "",
            null,
            false,
            0f,
        )
    }
}
