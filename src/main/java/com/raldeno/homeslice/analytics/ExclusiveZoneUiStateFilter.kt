/*
 * Predicate over home widgets that accepts only ExclusiveZoneUiState instances.
 */
package com.raldeno.homeslice.analytics

import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.homeslice.models.HomeWidget

private object ExclusiveZoneUiStateFilter : (HomeWidget) -> Boolean {
    override fun invoke(it: HomeWidget) = it is ExclusiveZoneUiState
}
