/*
 * Helpers that turn a raw SearchResult.Suggestion into display data. getStr gives a localized
 * label for the suggestion kind, rangesOfSubstring finds where the typed text appears in the
 * title, and toNavigationModel builds a product-listing target filtered by the suggested brand or
 * category. The suggestion item model's constructor calls all three.
 */
package com.raldeno.listingslice.search.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.pandakit.navigations.SearchType
import com.raldeno.pandakit.sales.defaultPriceTypes
import kotlin.ranges.ClosedRange

/**
 * Convert the suggestion type to the corresponding string
 */
internal fun SearchResult.Suggestion.Type.getStr(): String {
    return when (this) {
        // Only brands and categories have a label; every other type maps to an empty string.
        SearchResult.Suggestion.Type.BRAND -> localizedString(R.string.listing_designersSuggestions)
        SearchResult.Suggestion.Type.CATEGORY -> localizedString(R.string.listing_categoriesSuggestions)
        else -> ""
    }
}

/**
 * Get the ranges within a string that represent the occurrences of a specified substring.
 */
internal fun String.rangesOfSubstring(substring: String): List<ClosedRange<Int>> {
    // Matching ignores case because both the pattern and the searched string are lowercased.
    val lowerCaseSubstring = substring.lowercase()
    val substringLength = lowerCaseSubstring.length
    val ranges = mutableListOf<ClosedRange<Int>>()
    // An empty pattern would make indexOf return the start index each time without advancing, so
    // it returns no ranges at once.
    if (substringLength == 0) return ranges

    var searchStartIndex = 0
    while (searchStartIndex < this.length) {
        val foundIndex = this.lowercase().indexOf(lowerCaseSubstring, searchStartIndex)
        if (foundIndex >= 0) {
            // Searching resumes after the end of the match, so matches never overlap: "aaa" with
            // "aa" gives only 0..2.
            searchStartIndex = foundIndex + substringLength
            // Each range ends one past the last matched character. For "Bag bag" and "bag", the
            // first match gives 0..3 and the next search from 3 gives 4..7, after which 7 equals
            // the length and the loop stops.
            ranges += (foundIndex..searchStartIndex)
        } else {
            break
        }
    }

    return ranges
}


/**
 * Returns null when the type or id is missing, or when the type is neither brand nor category.
 */
internal fun SearchResult.Suggestion.toNavigationModel(genderType: GenderType): SearchNavigationModel? {
    val type = this.type

    val id = this.id

    if (type == null || id == null) {
        return null
    }

    val filterBuilder = SearchFilter.Builder()
    // The inner builder holds the actual criteria, and the outer builder wraps the built result as
    // its filter.
    val searchFilterBuilder = SearchFilter.Builder()
    when (type) {
        SearchResult.Suggestion.Type.BRAND -> {
            searchFilterBuilder.brands = setOf(id)
        }
        SearchResult.Suggestion.Type.CATEGORY -> {
            searchFilterBuilder.categories = setOf(id)
        }
        else -> {
            return null
        }
    }

    // Every target also carries the gender filter for the given gender and the account's default
    // price types.
    searchFilterBuilder.genders = genderType.genderFilter
    searchFilterBuilder.priceTypes = accountRepo.defaultPriceTypes
    filterBuilder.filter = searchFilterBuilder.build()

    return SearchNavigationModel.ProductListing(
        searchFilter = filterBuilder.build(),
        searchType = SearchType.STOP_WORDS
    )
}
