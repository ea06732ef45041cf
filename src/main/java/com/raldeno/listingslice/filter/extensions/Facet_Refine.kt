package com.raldeno.listingslice.filter.extensions

import com.raldeno.appservice.search.SearchResult

/**
 * Will return true if there is a facet of the given [facetType] with a value equal to the passed down
 * [value]
 */
fun List<SearchResult.Facet>.isItemAvailable(
    value: String,
    valueUpperBound: Int?,
    facetType: SearchResult.Facet.Type,
    deep: Int?
): Boolean = any { facet ->
    facet.type == facetType &&
        (valueUpperBound == null || facet.values?.any { it.valueUpperBound == valueUpperBound } != false) &&
        facet.values?.any { facetValue ->
            if (facetType == SearchResult.Facet.Type.ATTRIBUTES) {
                // Attribute values look like "dynamic:value". The first part must match the
                // facet's dynamic id and the last part the value. Without a colon, both parts are
                // the whole string.
                val valueSplits = value.split(":")
                facet.dynamic?.toString() == valueSplits.firstOrNull() &&
                    facetValue.value == valueSplits.lastOrNull()
            } else {
                facetValue.value == value
            }
        } == true &&
        (deep == null || facet.deep == deep)
}
