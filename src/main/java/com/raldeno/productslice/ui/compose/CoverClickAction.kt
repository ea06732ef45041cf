/*
 * Callable wrapper that opens the product view model's bottom sheet.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.productslice.analytics.STLSource
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class CoverClickAction(private val viewModel: ProductDetailViewModel) {
    /**
     * COVER marks this sheet opening as coming from the cover.
     */
    operator fun invoke() = viewModel.showBottomSheet(STLSource.COVER)
}
