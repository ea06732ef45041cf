/*
 * Predicate that passes a NewIn item list only when it is non-empty and differs from the items
 * already held in the given state.
 */
package com.raldeno.homeslice.analytics

import com.raldeno.homeslice.models.NewInItemUiState
import com.raldeno.homeslice.models.NewInUiState

private class ContentValidFilter(
    private val state: NewInUiState,
) : (List<NewInItemUiState>) -> Boolean {
    override fun invoke(it: List<NewInItemUiState>) = it.isNotEmpty() && it != state.items
}
