/*
 * Listing banner that links to a sale search, carrying the search filter for the listing it opens.
 * The secondary constructor reads the account's default price types. If that list is empty,
 * maxByOrNull yields null, and the banner falls back to the generic sale title and sales artwork.
 */
package com.raldeno.listingslice.plp.models

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.sales.defaultPriceTypes

/**
 * backgroundImageIndex holds the drawable resource id returned by getBackgroundImage.
 */
data class ProductListingSalesBannerModel(
    val salesTitle: String,
    val backgroundImageIndex: Int,
    val searchFilter: SearchFilter
) : ProductListingItemModel() {

    // Title and background follow the default price type with the highest ordinal
    constructor(
        searchFilter: SearchFilter
    ) : this(
        accountRepo.defaultPriceTypes.maxByOrNull { it.ordinal }.getSalesTitle(),
        accountRepo.defaultPriceTypes.maxByOrNull { it.ordinal }.getBackgroundImage(),
        searchFilter
    )

}
