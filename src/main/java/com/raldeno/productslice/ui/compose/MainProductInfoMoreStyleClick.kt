/*
 * Binds one item and its index to a two-argument item callback, so each no-argument call forwards
 * that same fixed pair.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.uimodel.ProductItemUiModel

internal class MainProductInfoMoreStyleClick(
    private val onItemClick: (ProductItemUiModel, Int) -> Unit,
    private val model: ProductItemUiModel,
    private val index: Int,
) : () -> Unit {

    private fun onStyleClick() = onItemClick(model, index)

    override fun invoke() = onStyleClick()
}
