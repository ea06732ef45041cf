/*
 * Handles a click on a single option. It clears focus, then reports the module's first facet type
 * together with a one-element set that holds only the clicked option. A module with no facet types
 * reports null.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.ui.focus.FocusManager
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.FilterOption

internal class OptionClickedHandler(
    private val focusManager: FocusManager,
    private val onChange: (facetType: SearchResult.Facet.Type?, options: Set<FilterOption>) -> Unit,
    private val module: FilterModule,
) : (FilterOption) -> Unit {
    fun onOptionClicked(option: FilterOption) {
        focusManager.clearFocus()
        onChange(module.facetTypes.firstOrNull(), setOf(option))
    }

    override fun invoke(p1: FilterOption) = onOptionClicked(p1)
}
