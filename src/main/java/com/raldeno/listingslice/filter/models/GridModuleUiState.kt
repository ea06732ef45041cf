/*
 * Grid module state holding its options; the footer shows unless turned off.
 */
package com.raldeno.listingslice.filter.models

data class GridModuleUiState(
    val options: Set<FilterOption>,
    val showFooter: Boolean = true,
) : FilterModuleUiState()
