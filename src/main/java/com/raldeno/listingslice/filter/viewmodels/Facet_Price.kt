/*
 * Decides whether to show the price module and checks typed price ranges. The module appears only
 * when the initial filter has no price. Any current "min-max" price is passed to
 * onFetchInitialRange.
 */
package com.raldeno.listingslice.filter.viewmodels

import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.models.PriceModuleUiState

fun priceModule(
    searchFilterInitial: SearchFilter,
    searchFilterCurrent: SearchFilter,
    onFetchInitialRange: (minimumValue: Int?, maximumValue: Int?) -> Unit
): PriceModuleUiState? {
    val price = searchFilterInitial.value(SearchResult.Facet.Type.PRICE)
    return if (price.isEmpty()) {
        searchFilterCurrent.value(SearchResult.Facet.Type.PRICE).firstOrNull()
            ?.split("-")
            ?.takeIf {
                it.size == 2
            }
            ?.let {
                // Zero, negative or non-numeric bounds become null, so "0-250" reports (null,
                // 250). A string that does not split into exactly two parts skips the callback.
                val minimumValue = it.first().toIntOrNull()?.takeIf { it > 0 }
                val maximumValue = it.last().toIntOrNull()?.takeIf { it > 0 }
                onFetchInitialRange(minimumValue, maximumValue)
            }

        PriceModuleUiState()
    } else {
        null
    }
}

/**
 * Returns true only when both sides parse and the start exceeds the end.
 */
fun isPriceRangeInvalid(start: String, end: String): Boolean {
    return start.toIntOrNull()?.let { min ->
        end.toIntOrNull()?.let { max ->
            min > max
        }
    } ?: false
}
