/*
 * Decides whether a size filter module is offered. It returns none when sizes are already in the
 * search values, when the category search values are empty, or when the size facet has fewer than
 * two values.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appservice.search.SearchResult.Facet

internal object FilterSizeFactory {

    fun createSizeModule(delegate: FilterItemModuleDelegate): FilterSizeModule? {
        if (delegate.getSearchValues(Facet.Type.SIZES, false).isNotEmpty()) {
            return null
        }

        if (delegate.getSearchValues(Facet.Type.CATEGORIES, true).isEmpty()) {
            return null
        }

        val sizeFacetSource =
            delegate.getFacet(Facet.Type.SIZES)?.values?.takeUnless { it.size <= 1 }
                ?: return null

        return FilterSizeModule(delegate, sizeFacetSource)
    }
}
