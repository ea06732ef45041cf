/*
 * Carries a brand footer's title and the drawable resource id for its arrow.
 */
package com.raldeno.loyaltyslice.models

import androidx.annotation.DrawableRes

data class BrandFooterUiState(
    val title: String,
    @DrawableRes val arrowRes: Int
)
