package com.raldeno.categoryslice.analytics

import com.raldeno.appkit.common.Result
import com.raldeno.categoryslice.view.DefaultTabUiState

/**
 * The banner block takes one slot when there is at least one banner, pushing hot brands from 1 to
 * 2.
 */
val DefaultTabUiState.hotBrandIndex: Int
    get() {
        // If there are banners, the hot brand index is 2, otherwise 1
        return if (banners.isNullOrEmpty().not())
            2
        else
            1
    }

val DefaultTabUiState.hotCategoryIndex: Int
    get() {
        // Hot Category follows Hot Brand only when hot brands with a title are shown
        val hasHotBrands = (recommendations.value as? Result.Success)?.value?.hotBrandItems.isNullOrEmpty().not()
        return if (hasHotBrands &&
            hotBrandTitle.isNullOrBlank().not()
        ) hotBrandIndex + 1 else hotBrandIndex
    }
