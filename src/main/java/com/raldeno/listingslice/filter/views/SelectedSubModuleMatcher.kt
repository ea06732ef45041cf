/*
 * Tests whether a sub-module is the selected one by comparing its id with the id stored under this
 * filter module. A module with no entry yields null.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.runtime.MutableState
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.SubModule

internal class SelectedSubModuleMatcher(
    private val module: FilterModule,
    private val selected: MutableState<Map<FilterModule, String>>,
) : (SubModule) -> Boolean {
    /**
     * The parameter shadows the field, so this.module is the map key.
     */
    override fun invoke(module: SubModule): Boolean =
        module.id == selected.value[this.module]
}
