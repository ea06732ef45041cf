/*
 * Koin definition lambda that builds a RecommendationViewModel without resolving anything from the
 * scope.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.RecommendationViewModel
import org.koin.core.definition.Definition

internal val RecommendationViewModelDefinition: Definition<RecommendationViewModel> = {
    RecommendationViewModel()
}
