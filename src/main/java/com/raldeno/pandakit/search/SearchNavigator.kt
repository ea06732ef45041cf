/*
 * Navigates through Navigator.current to the listing page, passing a data source built from a
 * SearchFilter that holds the promotion id plus a nested filter limited to the account's gender
 * and default price types.
 */
package com.raldeno.pandakit.search

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.source.ProductListDataSource

fun navigateToPromotionalPLP(promotionId: String?) {
    // A null promotion id does nothing; no page is opened.
    if (promotionId != null) {
        Navigator.current.navigate(
            pageName = R.string.page_listing.pageName,
            parameter = ProductListingParameter(
                dataSource = ProductListDataSource.createSearchFilter(
                    SearchFilter.Builder()
                        .apply {
                            this.promotionId = promotionId
                            // Gender and price types go in the nested filter, matching how
                            // SearchFilter.build places gender and price-type under filter while
                            // promotion-id stays top level.
                            filter = SearchFilter.Builder()
                                .apply {
                                    genders = accountRepo.gender.genderFilter
                                    priceTypes = accountRepo.defaultPriceTypes
                                }.build()
                        }
                        .build()
                )
            )
        )
    }
}
