/*
 * Parses the price facet into PriceData, converts field text to a price, and clears the price
 * range from a SearchFilter.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.listingslice.filter.modules.FilterPriceModule.PriceData

/**
 * Only the first PRICE facet value is read. "10-50" gives (10, 50) and "0-50" gives (null, 50),
 * while text without exactly one dash, such as "50", gives an empty PriceData.
 */
internal fun FilterItemModuleDelegate.getPriceData(): PriceData {
    return this.getFacetValues(Facet.Type.PRICE).firstOrNull()?.let { value ->
        val prices = value.split("-")
        if (prices.size != 2) {
            return@let null
        }

        // missing or non-positive prices count as empty
        val start = prices.first().toIntOrNull() ?: 0
        val end = prices.last().toIntOrNull() ?: 0
        PriceData(
            if (start > 0) start else null,
            if (end > 0) end else null
        )
    } ?: PriceData()
}

internal fun CharSequence?.toPrice(): Int? {
    return this?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.toString()
        ?.toInt()
}

internal fun SearchFilter.withRemovedPrice(): SearchFilter {
    return this.toBuilder().apply { priceRange = null }.build()
}
