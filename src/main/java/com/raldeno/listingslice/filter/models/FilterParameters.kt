/*
 * Bundles the initial and current search filter and facets, a mutable list of brand values, and
 * the previous parent id, which is also passed to ParentIdParameterized.
 */
package com.raldeno.listingslice.filter.models

import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.pandakit.navigations.ParentIdParameterized

data class FilterParameters(
    val searchFilterInitial: SearchFilter?,
    val searchFilterCurrent: SearchFilter?,
    val facetsInitial: List<Facet>?,
    val facetsCurrent: List<Facet>?,
    var currentBrandValues: List<Facet.Value>?,
    override val previousParentId: String?
) : ParentIdParameterized(previousParentId)
