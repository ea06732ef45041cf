/*
 * Base for favorite-designer UI items holding a resource id and an optional product list source;
 * navigation opens the listing page with that source and does nothing when it is null.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.search.source.ProductListDataSource

abstract class FavoriteDesignerUIModel(
    val resId: Int,
    open val dataSource: ProductListDataSource?,
) {
    /**
     * Navigates to product listing
     */
    fun navigateToProductListing() {
        dataSource?.let {
            Navigator.current.navigate(
                getPageName(R.string.page_listing),
                ProductListingParameter(it),
            )
        }
    }
}
