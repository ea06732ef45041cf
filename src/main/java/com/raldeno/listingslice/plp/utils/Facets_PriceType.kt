/*
 * Gathers the price types from every PRICE_TYPE facet, reading each value as an ordinal; values
 * that are not integers are skipped and duplicates merge in the set.
 */
package com.raldeno.listingslice.plp.utils

import com.raldeno.appservice.models.PriceType
import com.raldeno.appservice.search.SearchResult

val List<SearchResult.Facet>.priceTypes: Set<PriceType>
    get() = filter { it.type == SearchResult.Facet.Type.PRICE_TYPE }.flatMap { facet ->
        facet.values?.mapNotNull { it.value.toIntOrNull()?.let { PriceType.fromOrdinal(it) } } ?: emptyList()
    }.toSet()
