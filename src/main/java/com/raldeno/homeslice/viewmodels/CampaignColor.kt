/*
 * Returns the given color, or the default when it is null.
 */
package com.raldeno.homeslice.viewmodels

import androidx.compose.ui.graphics.Color

val campaignColor: suspend (Color?, Color?) -> Color? = { color, defaultColor ->
    color ?: defaultColor
}
