/*
 * Holds the arguments for opening a product listing: a required ProductListDataSource, optional
 * strings, a sort order, and tracking data. It passes null to ParentIdParameterized. Moshi
 * converts it through ProductListingParameterJsonAdapter. The second constructor builds the data
 * source from a SearchFilter.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.squareup.moshi.JsonClass

/**
 * searchTrackingParameter is the only var property, so it can be replaced after construction,
 * while the other constructor properties stay fixed.
 */
@JsonClass(generateAdapter = true)
data class ProductListingParameter(
    val dataSource: ProductListDataSource,
    val originUri: String? = null,
    val isCloseTo: String? = null,
    val sortType: SortType? = null,
    var searchTrackingParameter: SearchTrackingParameter? = null,
    val shareId: String? = null,
    val restrictedMerchantIds: String? = null,
    val pageName: String? = null
) : ParentIdParameterized(null) {

    /**
     * Each constant carries the string stored as its value, and fromValue maps such a string back.
     */
    enum class SortType(val value: String) {
        /**
         * Default sort order.
         */
        DEFAULT("default"),

        /**
         * Sort by price ascending.
         */
        PRICE_ASC("priceAsc"),

        /**
         * Sort by price descending.
         */
        PRICE_DESC("priceDesc"),

        /**
         * Sort by sale.
         */
        SALE("sale"),

        /**
         * Sort by new products.
         */
        NEWEST("newest");

        /**
         * fromValue scans values() linearly, so "priceDesc" gives PRICE_DESC and "cheapest" gives
         * DEFAULT.
         */
        companion object {
            // Unknown values fall back to DEFAULT.
            internal fun fromValue(value: String) =
                values().find { it.value == value } ?: DEFAULT
        }
    }

    /**
     * pageName is passed by name because sortType, searchTrackingParameter, shareId and
     * restrictedMerchantIds are skipped and keep their null defaults.
     */
    constructor(
        searchFilter: SearchFilter,
        originUri: String? = null,
        isCloseTo: String? = null,
        pageName: String? = null
    ) : this(
        ProductListDataSource.createSearchFilter(searchFilter = searchFilter),
        originUri,
        isCloseTo,
        pageName = pageName
    )
}
