/*
 * Immutable model of one grid filter option whose three-way state sets both isEnabled and
 * isSelected: SELECTED is enabled and selected, REGULAR is enabled only, DISABLE is neither.
 */
package com.raldeno.listingslice.filter.models

import com.raldeno.appservice.search.SearchResult

data class FilterGridItemModel(
    val value: String,
    val facetType: SearchResult.Facet.Type,
    val title: CharSequence,
    val state: State
) {
    enum class State {
        SELECTED,
        REGULAR,
        DISABLE
    }

    val isEnabled: Boolean
        get() = state != State.DISABLE
    val isSelected: Boolean
        get() = state == State.SELECTED

    /**
     * Returns this instance when the state is unchanged, so callers can compare by identity to
     * skip redundant updates.
     */
    fun withState(state: State): FilterGridItemModel {
        return if (state == this.state) {
            this
        } else {
            FilterGridItemModel(value, facetType, title, state)
        }
    }
}
