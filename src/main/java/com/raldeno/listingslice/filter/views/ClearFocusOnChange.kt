/*
 * Clears keyboard focus whenever it receives true and does nothing for false.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.ui.focus.FocusManager

internal class ClearFocusOnChange(
    private val focusManager: FocusManager,
) {
    suspend fun invokeWith(focused: Boolean) {
        if (focused)
            focusManager.clearFocus()
    }
}
