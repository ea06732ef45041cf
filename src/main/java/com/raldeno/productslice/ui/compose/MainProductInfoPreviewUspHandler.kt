/*
 * Provides a callback for a nullable USPUiState that ignores any value, null included, and returns
 * Unit.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.usp.USPUiState

internal data object MainProductInfoPreviewUspHandler : (USPUiState?) -> Unit {

    private fun handleUspState(state: USPUiState?) = Unit

    override fun invoke(state: USPUiState?) = handleUspState(state)
}
