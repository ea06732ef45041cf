/*
 * Asks the recommendation repository for 24 brands for the page's gender and turns each one into a
 * hot-brand UI state. A null response or null brand list yields an empty list.
 */
package com.raldeno.categoryslice.viewmodel

import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.pandakit.ui.compose.HotBrandItemUiState

/**
 * Obtain hot brands for default tabs through "recommendations" API.
 */
internal suspend fun fetchDefaultHotBrands(
    model: CategoryPageViewModel
) = model
    .recommendationRepo
    .fetchGMRecommendation(
        type = "brands",
        scenario = "default-tab",
        gender = model.pageGenderType,
        size = 24
    )
    ?.brands
    ?.mapNotNull {
        val id = it.id
        // The display name comes from the first product's brand, and entries lacking an id or such
        // a name are dropped.
        val name = it.products?.firstOrNull()?.brand?.name
        if (id != null && name != null) {
            HotBrandItemUiState(
                brandName = name,
                brandId = id,
                contentDescription = CategoryContentDescription.TV_DEFAULT_TAB_HOT_BRAND_NAME.value
            )
        } else {
            null
        }
    }
    .orEmpty()
