/*
 * Passes a product tapped in a list, with its module and position, unchanged to the view model's
 * openProductDetail, just as OpenProductPdpHandler does.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class OpenProductPdpFromListHandler(private val viewModel: ProductDetailViewModel) :
    Function3<ProductItemUiModel, PDPModule, Int, Unit> {
    override fun invoke(item: ProductItemUiModel, module: PDPModule, position: Int) {
        viewModel.openProductDetail(item, module, position)
    }
}
