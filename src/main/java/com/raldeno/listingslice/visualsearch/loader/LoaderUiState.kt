/*
 * Screen state for the image-search loader: progress, failure flag and the mapped search result.
 */
package com.raldeno.listingslice.visualsearch.loader

import com.raldeno.listingslice.visualsearch.result.ResultUiState

data class LoaderUiState(
    val isLoading: Boolean = true,
    val isError: Boolean = false,
    val result: ResultUiState? = null,
)
