/*
 * When invoked, opens the view model's bottom sheet with STLSource.OUTFIT as the source.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.productslice.analytics.STLSource
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class OutfitClickHandler(private val model: ProductDetailViewModel) : () -> Unit {
    override fun invoke() {
        model.showBottomSheet(STLSource.OUTFIT)
    }
}
