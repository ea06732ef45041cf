/*
 * Callable wrapper that hands a dragon label's contextual message to the view model to navigate to
 * terms and conditions.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.appservice.product.Product
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class DragonLabelMessageAction(private val viewModel: ProductDetailViewModel) {
    operator fun invoke(message: Product.DragonLabel.ContextualMessage) = viewModel.navigateToTermsAndConditions(message)
}
