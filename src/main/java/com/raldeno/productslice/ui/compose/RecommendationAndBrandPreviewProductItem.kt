/*
 * No-op product-item callback that takes the item model, its PDP module and its index, and ignores
 * all three.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.analytics.PDPModule

object RecommendationAndBrandPreviewProductItem {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun onProductItem(model: ProductItemUiModel, module: PDPModule, index: Int) = Unit
}
