/*
 * Builds the brand grid for the filter screen from the BRANDS facet. It decides which brand
 * options to show and whether a footer appears. Two to six brands are all shown. With more brands,
 * the grid shows either the selected brands or up to six picks that favour the user's favourites.
 */
package com.raldeno.listingslice.filter.viewmodels

import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.GridModuleUiState
import com.raldeno.pandakit.utils.addIfNotNull

fun List<SearchResult.Facet>.brandModule(
    selectedBrandIds: Set<String>,
    favBrandIds: List<Int>
): GridModuleUiState? {
    val brands = find { it.type == SearchResult.Facet.Type.BRANDS }?.values.orEmpty()
    // Fewer than two brands gives no module. Sorting by toIntOrNull puts non-numeric values first.
    val boldBrands = when (brands.size) {
        0, 1 -> null
        in 2..6 -> brands.sortedBy { it.value.toIntOrNull() }
        else -> {
            // When brands are selected, only those appear, which may be more than six or none.
            if (selectedBrandIds.isEmpty()) {
                val list = brands.shuffled()
                // Example: ten brands and favourites [3, 99] with only "3" present gives brand 3
                // plus five shuffled others. The set does not add brand 3 twice.
                buildSet {
                    for (brandId in favBrandIds) {
                        if (size >= MAXIMUM_DISPLAYING_BRANDS_COUNT) {
                            break
                        }
                        addIfNotNull(list.firstOrNull { it.value == "$brandId" })
                    }
                    for (value in list) {
                        if (size >= MAXIMUM_DISPLAYING_BRANDS_COUNT) {
                            break
                        }
                        add(value)
                    }
                }
            } else brands.filter { it.value in selectedBrandIds }
        }
    }
    return boldBrands?.map { FilterOption(name = it.description.orEmpty(), value = it.value) }
        ?.toSet()?.let {
            GridModuleUiState(
                options = it,
                showFooter = brands.size > MAXIMUM_DISPLAYING_BRANDS_COUNT
            )
        }
}

private const val MAXIMUM_DISPLAYING_BRANDS_COUNT = 6
