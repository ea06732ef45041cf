/*
 * An (Offset) -> Unit callback that passes each touch offset to the bag view model's onTouch.
 */
package com.raldeno.bagslice.fragments

import androidx.compose.ui.geometry.Offset
import com.raldeno.bagslice.viewmodels.BagViewModel

internal class BagViewModelTouchHandler (private val viewModel: BagViewModel) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        viewModel.onTouch(offset)
    }
}
