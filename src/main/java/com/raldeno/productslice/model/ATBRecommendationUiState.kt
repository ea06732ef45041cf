/*
 * Wraps a list of ATBRecommendationItem entries as one UI state.
 */
package com.raldeno.productslice.model

import com.raldeno.pandakit.size.ATBRecommendationItem

data class ATBRecommendationUiState(
    val list: List<ATBRecommendationItem>
)
