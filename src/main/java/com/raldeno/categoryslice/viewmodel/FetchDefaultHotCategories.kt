package com.raldeno.categoryslice.viewmodel

import com.raldeno.appservice.recommendation.GMRecommendation

/**
 * Obtain hot categories for default tabs through "recommendations" API.
 */
internal suspend fun fetchDefaultHotCategories(
    model: CategoryPageViewModel
): GMRecommendation? = model
    .recommendationRepo
    .fetchGMRecommendation(
        type = "categories",
        scenario = "default-tab",
        gender = model.pageGenderType,
        size = 18
    )
