/*
 * Builds the discount grid from the DISCOUNT facet. Each value's lower and upper bounds become a
 * "lower-upper" filter value and a readable label.
 */
package com.raldeno.listingslice.filter.viewmodels

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.GridModuleUiState

fun List<SearchResult.Facet>.getDiscountModule(): GridModuleUiState? {
    val values = find { it.type == SearchResult.Facet.Type.DISCOUNT }?.values.orEmpty()
    // More than one facet value is needed. Values whose bounds do not parse are dropped, because
    // getDiscountValue returns null for them.
    return if (values.size <= 1) null else GridModuleUiState(
        options = values.mapNotNull { v ->
            v.getDiscountValue()?.let {
                FilterOption(name = v.getDiscountDescription(), value = it)
            }
        }.toSet()
    )
}

fun SearchResult.Facet.Value.getDiscountValue(): String? {
    val lower = value.toIntOrNull()
    val upper = valueUpperBound
    // For example, value "10" with upper bound 30 gives "10-30".
    return if (lower == null || upper == null)
        null else
        "$lower-$upper"
}

private fun SearchResult.Facet.Value.getDiscountDescription(): String {
    val lower = value.toIntOrNull()
    val upper = valueUpperBound
    return if (lower == null || upper == null)
        ""
    else when {
        lower == 0 && upper == 0 -> "${localizedString(R.string.listing_refineDiscountFullPrice)}"
        lower == 0 -> "${localizedString(R.string.listing_refineDiscountUpTo, "$upper%")}"
        upper == 100 -> "+$lower%"
        else -> "$lower-$upper%"
    }
}
