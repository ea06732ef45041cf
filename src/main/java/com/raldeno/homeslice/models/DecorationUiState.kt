/*
 * Turns a DecorationWidget into display state by passing its context through as content and
 * turning its colour string into a Color.
 */
package com.raldeno.homeslice.models

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.utils.convertToColor

data class DecorationUiState(
        val content: String?,
        val color: Color
) {
    companion object {
        fun from(widget: DecorationWidget) = DecorationUiState(
                widget.context,
                convertToColor(widget.color),
        )
    }
}
