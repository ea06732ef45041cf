/*
 * Sealed base that the grid and multi-foldable module states extend.
 */
package com.raldeno.listingslice.filter.models

sealed class FilterModuleUiState
