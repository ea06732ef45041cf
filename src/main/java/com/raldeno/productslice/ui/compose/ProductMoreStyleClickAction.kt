/*
 * Handles a tap on a more-style product by launching a coroutine that scrolls the list to the top
 * and, once that suspending scroll finishes, opens the product's detail.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.lazy.LazyListState
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.viewmodel.ProductDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProductMoreStyleClickAction(
    private val scope: CoroutineScope,
    private val state: LazyListState,
    private val viewModel: ProductDetailViewModel
) {
    operator fun invoke(product: ProductItemUiModel, index: Int) {
        scope.launch {
            // Scroll back to the top before opening the selected product
            state.animateScrollToItem(0)
            // Position is one-based: index 0 is passed as 1.
            viewModel.openProductDetail(product, PDPModule.MORE_STYLE, index + 1)
        }
    }
}
