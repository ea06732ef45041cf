package com.raldeno.listingslice.search.models

import com.raldeno.appservice.models.GenderType

data class RecommendationUiState(
    val banners: List<BannerUiState>,
    val recommendations: List<Recommendation>,
    val curPageIndex: Int,
    val curGender: GenderType,
    val shouldShowChangeIcon: Boolean,
) {
    // Key built from the current gender and page index
    val stateKey = "$curGender$curPageIndex"

    /**
     * False only when both banners and recommendations are empty.
     */
    val hasItems = banners.isNotEmpty() || recommendations.isNotEmpty()
}
