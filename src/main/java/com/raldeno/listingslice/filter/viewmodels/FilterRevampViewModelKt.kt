/*
 * Reads one facet type's values from a SearchFilter through its builder, giving an empty set
 * instead of null.
 */
package com.raldeno.listingslice.filter.viewmodels

import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.extensions.get

internal fun SearchFilter.value(facetType: SearchResult.Facet.Type) =
    toBuilder().get(facetType) ?: emptySet()
