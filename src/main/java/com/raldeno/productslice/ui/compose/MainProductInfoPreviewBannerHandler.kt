/*
 * Provides a BannerUiState callback that discards every state it receives and returns Unit, as one
 * shared data object.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.taskbanner.BannerUiState

internal data object MainProductInfoPreviewBannerHandler : (BannerUiState) -> Unit {

    private fun handleBannerState(state: BannerUiState) = Unit

    override fun invoke(state: BannerUiState) = handleBannerState(state)
}
