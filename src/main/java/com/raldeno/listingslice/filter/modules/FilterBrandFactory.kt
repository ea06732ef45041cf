/*
 * Builds a brand module only when the delegate has a brands facet with more than one value, and
 * hands the values over in random order.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.pandakit.utils.orZero
import com.raldeno.appservice.search.SearchResult

internal object FilterBrandFactory {
    fun createBrandModule(delegate: FilterItemModuleDelegate): FilterBrandModule? {
        val brandFacet = delegate.getFacet(SearchResult.Facet.Type.BRANDS) ?: return null
        return when {
            brandFacet.values?.size.orZero > 1 -> FilterBrandModule(
                delegate,
                brandFacet.values!!.shuffled()
            )
            else -> null
        }
    }
}
