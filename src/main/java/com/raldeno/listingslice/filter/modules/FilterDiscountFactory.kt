/*
 * Creates the discount filter module only when no discount is already in the search values and the
 * discount facet exists with more than one value; otherwise it returns null.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appservice.search.SearchResult.Facet

internal object FilterDiscountFactory {

    fun createModule(delegate: FilterItemModuleDelegate) : FilterDiscountModule? {
        val facetType = Facet.Type.DISCOUNT

        if (delegate.getSearchValues(facetType).isNotEmpty()) {
            return null
        }

        return delegate.getFacet(facetType)?.values
            ?.takeIf {
                it.size > 1
            }?.let {
                FilterDiscountModule(
                    delegate = delegate,
                    discountValues = it
                )
            }
    }
}
