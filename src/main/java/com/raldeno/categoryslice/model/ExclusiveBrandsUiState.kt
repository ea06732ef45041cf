/*
 * Holds exclusive brand items plus a mutable list state that equals ignores.
 */
package com.raldeno.categoryslice.model

import com.raldeno.pandakit.utils.ListState

data class ExclusiveBrandsUiState(val brands: List<ExclusiveBrandItem>) {
    var listState: ListState = ListState()
}
