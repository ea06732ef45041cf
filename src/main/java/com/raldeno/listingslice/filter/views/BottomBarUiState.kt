/*
 * Holds the bar's observable labels and enabled flags, with defaults for the secondary label and
 * primary flag, and a color pair chosen by the secondary flag.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.listingslice.R

public data class BottomBarUiState(
    val primaryLabelText: State<String>,
    val secondLabelText: State<String> = mutableStateOf(localizedString(R.string.listing_clearAll)),
    val isSecondaryEnabled: State<Boolean>,
    val isPrimaryEnabled: State<Boolean> = mutableStateOf(true),
) {
    /**
     * This is computed on every read: true gives (fill1, text1) and false gives (fill5, text2).
     */
    public val colorStyle: Pair<Color, Color>
        get() = if (isSecondaryEnabled.value) Pair(fill1, text1) else Pair(fill5, text2)
}
