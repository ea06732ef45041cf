/*
 * Turns the given source into a search filter, then stores products fetched through a source built
 * from that filter as similar products.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.search.source.fetchSearchFilter

internal suspend fun loadSimilarProducts(
    viewModel: ProductDetailViewModel,
    source: ProductListDataSource
) {
    // Products are never fetched from the passed source directly.
    val filter = viewModel.searchRepository.fetchSearchFilter(
        source
    )

    // Fewer than two products are passed on as null
    viewModel.similarProducts = (
        viewModel.fetchFilteredProducts(ProductListDataSource.createSearchFilter(filter)).takeIf {
            it.size >= 2
        }
    )
}
