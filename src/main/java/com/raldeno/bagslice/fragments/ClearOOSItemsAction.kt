/*
 * A no-argument callback that asks the bag view model to clear OOS items.
 */
package com.raldeno.bagslice.fragments

import com.raldeno.bagslice.viewmodels.BagViewModel

internal class ClearOOSItemsAction(private val viewModel: BagViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearOOSItems()
    }
}
