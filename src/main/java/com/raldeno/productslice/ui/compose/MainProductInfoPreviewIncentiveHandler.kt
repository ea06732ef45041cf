/*
 * Provides an IncentiveEntry callback that ignores every entry it receives and returns Unit, as
 * one shared object.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.productslice.model.IncentiveEntry

internal data object MainProductInfoPreviewIncentiveHandler : (IncentiveEntry) -> Unit {

    private fun handleIncentiveEntry(entry: IncentiveEntry) = Unit

    override fun invoke(entry: IncentiveEntry) = handleIncentiveEntry(entry)
}
