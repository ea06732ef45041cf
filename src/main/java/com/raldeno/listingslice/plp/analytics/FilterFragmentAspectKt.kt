/*
 * Turns a current search filter, measured against a default one, into the pair of strings stored
 * on the filter page view. findAppliedFilters builds a comma-separated list of filter types and a
 * JSON object keyed by each option's queryKey. appendFilterData writes both values only when at
 * least one type was found.
 */
package com.raldeno.listingslice.plp.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.search.SearchFilter

internal fun FilterDataTrack.appendFilterData(pair: Pair<String, String>) {
    if (pair.first.isNotBlank()) {
        trackCategory(pair.first)
        trackFilter(pair.second)
    }
}

/**
 * Options are visited in enum order. Only discount and price are compared with initial; the others
 * count whenever they are non-blank. For example, colours red and blue with nothing else set gives
 * ("colour", {"colourList":"red,blue"}).
 */
internal fun SearchFilter.Builder.findAppliedFilters(initial: SearchFilter.Builder): Pair<String, String> {
    val appliedFilters = mutableMapOf<String, String>()
    val filterTypes = mutableListOf<String>()
    FilterOptions.values().forEach {
        val filterValue = when (it) {
            FilterOptions.ATTRIBUTE -> attributes?.joinToString(",")
            FilterOptions.CATEGORY -> categories?.joinToString(",")
            FilterOptions.COLOUR -> colors?.joinToString(",")
            FilterOptions.DELIVERY -> deliveryOptions
            FilterOptions.DESIGNER -> brands?.joinToString(",")
            FilterOptions.DISCOUNT -> {
                if (initial.discounts != discounts) {
                    discounts?.map { "${it.start}-${it.endInclusive}" }?.joinToString(",")
                } else {
                    null
                }
            }
            FilterOptions.PRICE -> {
                if (initial.priceRange != priceRange) {
                    priceRange?.let { "${it.start}-${it.endInclusive}" }
                } else {
                    null
                }
            }
            FilterOptions.SIZE -> sizes?.joinToString(",")
        }
        if (!filterValue.isNullOrBlank()) {
            appliedFilters[it.queryKey] = filterValue
            filterTypes += it.filterType
        }
    }
    val filterType = filterTypes.joinToString(",")
    val filter = moshi
        .adapter(Map::class.java)
        .toJson(appliedFilters)
    return filterType to filter
}

private val SearchFilter.Builder.deliveryOptions: String
    get() = StringBuilder().apply {
        // With both flags set the result is "f90sameday", with no separator. With neither set it
        // is an empty string, which findAppliedFilters skips.
        if (!ninetyMinutesDelivery.isNullOrEmpty()) {
            append("f90")
        }
        if (!sameDayDelivery.isNullOrEmpty()) {
            append("sameday")
        }
    }.toString()
