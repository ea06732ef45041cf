/*
 * Callable wrapper that opens the product listing for the brand, tagged as a cell tap in the
 * product brand module.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class ProductBrandClickAction(private val viewModel: ProductDetailViewModel) {
    operator fun invoke() = viewModel.openPLP(PDPModule.PRODUCT_BRAND, ExitInteraction.InteractionType.CELL)
}
