/*
 * Predicate that keeps only a StarWidget whose StarUiState key equals the given key. The state is
 * rebuilt from the widget on each call.
 */
package com.raldeno.homeslice.analytics

import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.StarUiState
import com.raldeno.homeslice.models.StarWidget

internal class StarKeyFilter(
    private val key: String,
) : (HomeWidget) -> Boolean {
    override fun invoke(it: HomeWidget): Boolean =
        it is StarWidget && StarUiState.fromWidget(
            it
        ).key == key
}
