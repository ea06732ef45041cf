/*
 * Bundles the quick filter items with a list of promotion colors for display.
 */
package com.raldeno.listingslice.plp.models

import androidx.compose.ui.graphics.Color

data class QuickFilterUiState(
    val filters: List<QuickFilterItem>,
    val promoColors: List<Color>
)
