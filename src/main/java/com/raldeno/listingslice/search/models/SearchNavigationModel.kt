/*
 * Models the targets a search page can navigate to: a product listing, a product detail page or a
 * deep link, each with an optional search type. A listing can be built straight from a
 * SearchFilter through a secondary constructor. That constructor rebuilds the filter with the
 * account's default price types and wraps it in a ProductListingParameter. Navigator.navigate
 * later switches over these cases to open the matching page.
 */
package com.raldeno.listingslice.search.models

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.navigations.DidYouMean
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.SearchType
import com.raldeno.pandakit.sales.defaultPriceTypes

/** Describes all possible navigation destinations from search page. */
sealed class SearchNavigationModel(
    open val searchType: SearchType?,
) {

    data class ProductListing(
        val parameter: ProductListingParameter,
        override val searchType: SearchType?,
        val didYouMean: DidYouMean?,
    ) : SearchNavigationModel(searchType) {

        /**
         * isClosedTo is passed on as the parameter's isCloseTo; when omitted, search type and
         * did-you-mean stay null.
         */
        constructor(
            searchFilter: SearchFilter,
            isClosedTo: String? = null,
            searchType: SearchType? = null,
            didYouMean: DidYouMean? = null,
        ) : this(
            parameter = ProductListingParameter(
                searchFilter = searchFilter.buildFilter(),
                isCloseTo = isClosedTo,
            ),
            searchType = searchType,
            didYouMean = didYouMean,
        )

        companion object {
            /** Rebuilds the filter with the account's default price types set on its nested filter */
            private fun SearchFilter.buildFilter(): SearchFilter {
                // Only the nested filter's price types are replaced; when the nested filter is
                // null the safe call keeps it null and no price types are set.
                return toBuilder().apply {
                    // update the filter price types without clearing other custom data
                    filter = filter?.toBuilder()?.apply {
                        priceTypes = accountRepo.defaultPriceTypes
                    }?.build()
                }.build()
            }
        }
    }

    data class ProductDetail(
        val productId: String,
        override val searchType: SearchType?,
    ) : SearchNavigationModel(searchType)

    /**
     * configContent and searchType default to null, which is how Recommendation builds one from
     * only a URL.
     */
    data class DeepLink(
        val url: String,
        val configContent: String? = null,
        override val searchType: SearchType? = null,
    ) : SearchNavigationModel(searchType)
}
