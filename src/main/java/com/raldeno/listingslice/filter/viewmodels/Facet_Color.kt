/*
 * Builds the colour grid from the COLORS facet and labels each facet value through
 * colorValueDisplayMap. The module is offered only when the initial search filter has no
 * attributes and the facet has at least two values. Values without a map entry are dropped.
 */
package com.raldeno.listingslice.filter.viewmodels

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.GridModuleUiState

/**
 * A footer is shown when there are more colour options than this count.
 */
const val INITIAL_DISPLAYING_COLOR_COUNT = 9

/**
 * Keyed by the facet value string. Each pair holds a string resource and a drawable resource, and
 * only the string resource is read in this file.
 */
val colorValueDisplayMap = mapOf(
    "1" to Pair(first = R.string.listing_filter_color_black, second = R.drawable.color_filter_black),
    "2" to Pair(first = R.string.listing_filter_color_white, second = R.drawable.color_filter_white),
    "3" to Pair(first = R.string.listing_filter_color_grey, second = R.drawable.color_filter_grey),
    "4" to Pair(first = R.string.listing_filter_color_neutrals, second = R.drawable.color_filter_neutrals),
    "5" to Pair(first = R.string.listing_filter_color_brown, second = R.drawable.color_filter_brown),
    "6" to Pair(first = R.string.listing_filter_color_green, second = R.drawable.color_filter_green),
    "7" to Pair(first = R.string.listing_filter_color_blue, second = R.drawable.color_filter_blue),
    "8" to Pair(first = R.string.listing_filter_color_red, second = R.drawable.color_filter_red),
    "9" to Pair(first = R.string.listing_filter_color_pink, second = R.drawable.color_filter_pink),
    "10" to Pair(first = R.string.listing_filter_color_yellow, second = R.drawable.color_filter_yellow),
    "11" to Pair(first = R.string.listing_filter_color_metallic, second = R.drawable.color_filter_metallic),
    "12" to Pair(first = R.string.listing_filter_color_multi, second = R.drawable.color_filter_multicolour),
    "13" to Pair(first = R.string.listing_filter_color_gold, second = R.drawable.color_filter_gold),
    "14" to Pair(first = R.string.listing_filter_color_silver, second = R.drawable.color_filter_silver),
    "15" to Pair(first = R.string.listing_filter_color_purple, second = R.drawable.color_filter_purple),
    "16" to Pair(first = R.string.listing_filter_color_orange, second = R.drawable.color_filter_orange),
)

fun List<SearchResult.Facet>.colorsModule(
    searchFilterInitial: SearchFilter
): GridModuleUiState? {
    // Returns null when there is no COLORS facet or the takeIf check fails.
    return find { it.type == SearchResult.Facet.Type.COLORS }
        ?.takeIf {
            // The size check counts raw facet values before unmapped ones are dropped, so the grid
            // can end up with fewer than two options.
            searchFilterInitial.toBuilder().attributes.isNullOrEmpty() &&
                (it.values?.size ?: 0) > 1
        }
        ?.let {
            // Example: twelve values of which eleven have map entries give eleven options, so
            // showFooter is true.
            it.values?.mapNotNull {
                val colorDisplay = colorValueDisplayMap[it.value]
                colorDisplay?.let { item ->
                    FilterOption(name = localizedString(item.first), value = it.value)
                }
            }
        }
        ?.let {
            it.toSet().let { options ->
                GridModuleUiState(options = options, showFooter = options.size > INITIAL_DISPLAYING_COLOR_COUNT)
            }
        }
}
