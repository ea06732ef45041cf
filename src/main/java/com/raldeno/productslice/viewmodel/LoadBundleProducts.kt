/*
 * Fetches the brand zone for the current product and gender, keeping its products as the bundle
 * list and its second value as the sort index.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.product.Product

internal suspend fun loadBundleProducts(
    viewModel: ProductDetailViewModel,
    product: Product,
    genderType: GenderType
) {
    val brandZone = viewModel.productRepository.fetchBrandZone(
        viewModel.parameter.productId, product.brandId ?: "",
        genderType
    )
    // Each item is copied with its third property cleared
    viewModel.bundleProducts = (
        brandZone.first.takeIf { it.size >= 2 }?.map { it.copy(brandName = null) }
    )
    // The sort index is stored even when the bundle list became null.
    viewModel.sortIndex = brandZone.second
}
