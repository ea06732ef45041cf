/*
 * Pairs a section title resource with the per-unit discount rows that buildDiscountItems produces.
 */
package com.raldeno.pandakit.uimodel

import androidx.annotation.StringRes

data class AmountDiscountItemsUiState(
    @StringRes val title: Int,
    val discountItems: List<DiscountItem>,
)
