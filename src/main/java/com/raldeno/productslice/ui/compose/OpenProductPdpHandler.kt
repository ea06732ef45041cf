/*
 * Passes a tapped product, the PDP module it came from and its position unchanged to the view
 * model's openProductDetail.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class OpenProductPdpHandler(private val viewModel: ProductDetailViewModel) :
    Function3<ProductItemUiModel, PDPModule, Int, Unit> {
    override fun invoke(item: ProductItemUiModel, module: PDPModule, position: Int) {
        viewModel.openProductDetail(item, module, position)
    }
}
