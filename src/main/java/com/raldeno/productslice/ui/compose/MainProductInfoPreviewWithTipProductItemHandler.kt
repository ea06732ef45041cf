/*
 * Provides a callback taking an item model and an index. It uses neither value and returns Unit,
 * and as a data object it is one shared instance.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.uimodel.ProductItemUiModel

internal data object MainProductInfoPreviewWithTipProductItemHandler : (ProductItemUiModel, Int) -> Unit {

    private fun handleProductItem(model: ProductItemUiModel, index: Int) = Unit

    override fun invoke(model: ProductItemUiModel, index: Int) = handleProductItem(model, index)
}
