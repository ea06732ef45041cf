package com.raldeno.categoryslice.viewmodel

import com.raldeno.appservice.recommendation.GMRecommendation

/**
 * Obtain hot categories for default tabs through "recommendations" API.
 */
internal suspend fun fetchDefaultHotCategories(
    model: CategoryPageViewModel
): GMRecommendation = model
    .recommendationRepository
    .fetchGMRecommendation(
        type = "categories",
        defaultTab = "default-tab",
        genderType = model.genderType,
        limit = 18
    )
