/*
 * Loads outfits for the current product into the bag quantity and grid items.
 */
package com.raldeno.productslice.viewmodel

internal suspend fun loadOutfitInfo(
    viewModel: ProductDetailViewModel
) {
    // A null result keeps both earlier values.
    viewModel.productRepository.fetchOutfits(viewModel.parameter.productId)?.let {
        viewModel.bagQuantity = it.first
        viewModel.gridItems = it.second
    }
}
