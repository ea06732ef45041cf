/*
 * Titled group of promotion entries; the title is a string resource.
 */
package com.raldeno.productslice.model

import androidx.annotation.StringRes

data class PromotionGroupUiState(
    @StringRes
    val titleResId: Int,
    val list: List<PromotionUiState> //possibly empty
)
