/*
 * Passes a loaded product on to the view model's extra-info loading step.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.product.Product

internal suspend fun ProductDetailViewModel.extraInfoBlock(product: Product) {
    loadExtraInfo(product)
}
