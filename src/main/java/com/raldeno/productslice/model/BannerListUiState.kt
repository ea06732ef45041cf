/*
 * Wraps a list of BannerUiState items as a single UI state.
 */
package com.raldeno.productslice.model

import com.raldeno.pandakit.taskbanner.BannerUiState

data class BannerListUiState(
    val list: List<BannerUiState>
)
