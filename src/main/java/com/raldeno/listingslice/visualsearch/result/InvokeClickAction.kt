/*
 * Binds a product and its position into a no-argument callback that passes both to onItemClick.
 */
package com.raldeno.listingslice.visualsearch.result

import com.raldeno.pandakit.uimodel.ProductItemUiModel

/** 商品点击：以商品及其位置调用 onItemClick */
internal class InvokeClickAction(val onItemClick: (ProductItemUiModel, Int) -> Unit, val model: ProductItemUiModel, val index: Int) : () -> Unit {
    override fun invoke() {
        onItemClick(model, index)
    }
}
