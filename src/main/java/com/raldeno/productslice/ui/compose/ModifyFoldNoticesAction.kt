/*
 * Callable wrapper that passes a foldable item and its new folded state to the product view model.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.productslice.model.FoldableItem
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class ModifyFoldNoticesAction(private val viewModel: ProductDetailViewModel) {
    operator fun invoke(item: FoldableItem, isFolded: Boolean) = viewModel.updateFoldState(item, isFolded)
}
