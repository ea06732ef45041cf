/*
 * Stores products fetched and filtered from the given source on the view model as cross-sell
 * products.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.pandakit.search.source.ProductListDataSource

internal suspend fun loadCrossSellProducts(
    viewModel: ProductDetailViewModel,
    source: ProductListDataSource
) {
    viewModel.crossSellProducts = viewModel.fetchFilteredProducts(source)
}
