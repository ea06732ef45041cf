/*
 * Wraps one product's UI state as a recommendation row in the non-access list, using the
 * view_non_access_recommendation layout.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.recommendation.RecommendationItem
import com.raldeno.pandakit.uimodel.ProductItemUiModel

class NonAccessRecommendationModel(
    val uiState: ProductItemUiModel
) : NonAccessModel(R.layout.view_non_access_recommendation), RecommendationItem
