/*
 * Holds a control's selection and indicator values as Compose state, so any change recomposes
 * readers.
 */
package com.raldeno.appkit.ui.views

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class CustomControlState(selectedIndex: Int?) {
    var selectedIndex: Int? by mutableStateOf(selectedIndex)
    /**
     * Both indicator values start at 0.
     */
    var indicatorOffset: Int by mutableStateOf(0)
    var indicatorWidth: Int by mutableStateOf(0)
    /**
     * Set from the initial index only and later changed by callers.
     */
    var hasSelection: Boolean by mutableStateOf(selectedIndex != null)
}
