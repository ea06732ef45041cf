/*
 * Maps a navigation SortType, which may be null, to the ProductListingSortModel that later builds
 * the search sort query.
 */
@file:JvmName("ProductListingSortModelKt")

package com.raldeno.listingslice.plp.models

import com.raldeno.listingslice.plp.models.ProductListingSortModel.Price.Order.ASC
import com.raldeno.listingslice.plp.models.ProductListingSortModel.Price.Order.DESC
import com.raldeno.pandakit.navigations.ProductListingParameter.SortType
import com.raldeno.pandakit.navigations.ProductListingParameter.SortType.NEWEST
import com.raldeno.pandakit.navigations.ProductListingParameter.SortType.PRICE_ASC
import com.raldeno.pandakit.navigations.ProductListingParameter.SortType.PRICE_DESC
import com.raldeno.pandakit.navigations.ProductListingParameter.SortType.SALE

val SortType?.toSortModel: ProductListingSortModel
    get() = when (this) {
        PRICE_ASC -> ProductListingSortModel.Price(ASC)
        // Example: PRICE_DESC gives Price(DESC), whose toSortQuery then builds
        // SortType.Price(true).
        PRICE_DESC -> ProductListingSortModel.Price(DESC)
        NEWEST -> ProductListingSortModel.NewIn
        SALE -> ProductListingSortModel.Discount
        else -> ProductListingSortModel.Default
    }
