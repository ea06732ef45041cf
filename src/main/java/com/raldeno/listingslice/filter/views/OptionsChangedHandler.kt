/*
 * Handles a change to the whole option selection. It clears focus, then forwards the given set
 * with the module's first facet type, or null if the module has none.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.ui.focus.FocusManager
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.FilterOption

internal class OptionsChangedHandler(
    private val focusManager: FocusManager,
    private val onChange: (facetType: SearchResult.Facet.Type?, options: Set<FilterOption>) -> Unit,
    private val module: FilterModule,
) : (Set<FilterOption>) -> Unit {
    fun onOptionsChanged(options: Set<FilterOption>) {
        focusManager.clearFocus()
        // The set is passed on as given, including when it is empty.
        onChange(module.facetTypes.firstOrNull(), options)
    }

    override fun invoke(p1: Set<FilterOption>) = onOptionsChanged(p1)
}
