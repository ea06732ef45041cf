/*
 * Toggles the selected sub-module for one filter module. Clicking the current one clears the
 * selection, and clicking another one selects it instead. Focus is cleared first.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.SubModule

internal class SubModuleToggle(
    private val focusManager: FocusManager,
    private val selected: MutableState<Map<FilterModule, String>>,
    private val module: FilterModule,
) : (SubModule) -> Unit {
    fun toggleSubModule(clicked: SubModule) {
        focusManager.clearFocus()
        // Builds a new map rather than mutating the old one, so the state receives a different
        // value.
        val selected = selected.value.toMutableMap()
        when (clicked.id) {
            // For example, with "a" selected, clicking "a" removes the entry and clicking "b"
            // replaces it.
            selected[module] -> selected.remove(module)
            else -> selected[module] = clicked.id
        }
        this.selected.value = selected
    }

    override fun invoke(p1: SubModule) = toggleSubModule(p1)
}
