/*
 * Events telling the brand list to refresh one position or everything.
 */
package com.raldeno.listingslice.filter.models

sealed class FilterBrandsViewAction {
    class DataChange(val position: Int) : FilterBrandsViewAction()
    object AllDataChange : FilterBrandsViewAction()
}
