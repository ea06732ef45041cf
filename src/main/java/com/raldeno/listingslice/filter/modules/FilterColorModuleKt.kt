/*
 * Maps colour facet values to their label and swatch resources, and holds the size limit shared by
 * the colour grid and its toggle.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.listingslice.R

/**
 * Keys are the facet value strings "1" to "16"; each pairs a string resource with a drawable
 * resource.
 */
private val FILTER_VALUE_COLOURS_MAPPER = mapOf(
    "1" to FilterColorItem(R.string.listing_filter_color_black, R.drawable.color_filter_black),
    "2" to FilterColorItem(R.string.listing_filter_color_white, R.drawable.color_filter_white),
    "3" to FilterColorItem(R.string.listing_filter_color_grey, R.drawable.color_filter_grey),
    "4" to FilterColorItem(
        R.string.listing_filter_color_neutrals,
        R.drawable.color_filter_neutrals
    ),
    "5" to FilterColorItem(R.string.listing_filter_color_brown, R.drawable.color_filter_brown),
    "6" to FilterColorItem(R.string.listing_filter_color_green, R.drawable.color_filter_green),
    "7" to FilterColorItem(R.string.listing_filter_color_blue, R.drawable.color_filter_blue),
    "8" to FilterColorItem(R.string.listing_filter_color_red, R.drawable.color_filter_red),
    "9" to FilterColorItem(R.string.listing_filter_color_pink, R.drawable.color_filter_pink),
    "10" to FilterColorItem(R.string.listing_filter_color_yellow, R.drawable.color_filter_yellow),
    "11" to FilterColorItem(
        R.string.listing_filter_color_metallic,
        R.drawable.color_filter_metallic
    ),
    "12" to FilterColorItem(
        R.string.listing_filter_color_multi,
        R.drawable.color_filter_multicolour
    ),
    "13" to FilterColorItem(R.string.listing_filter_color_gold, R.drawable.color_filter_gold),
    "14" to FilterColorItem(R.string.listing_filter_color_silver, R.drawable.color_filter_silver),
    "15" to FilterColorItem(R.string.listing_filter_color_purple, R.drawable.color_filter_purple),
    "16" to FilterColorItem(R.string.listing_filter_color_orange, R.drawable.color_filter_orange),
)

/**
 * Returns null for any value not in the map, and FilterColorModule then leaves that value out of
 * the grid.
 */
internal fun Facet.Value.getColorItem() = FILTER_VALUE_COLOURS_MAPPER[value]

/**
 * Evaluates to 9, which fills three rows of the three-column colour grid; the toggle only appears
 * when there are more values than this.
 */
internal const val MAXIMUM_NUMBER_SIZE = 2 * 3 + 3
