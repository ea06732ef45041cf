/*
 * Fetches products for comma-separated IDs, keeps only those in stock, and writes the resulting
 * brand cards into the brand title state.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.listingslice.plp.models.BrandCardUiState

internal suspend fun ProductListingViewModel.parseBsfBrandProducts(productIds: String?) {
    productIds ?: return
    // Non-integer entries are dropped and duplicates collapse, so "12,abc,12" yields one ID.
    val pids = productIds.split(",")
        .filter { it.toIntOrNull() != null }
        .toSet()

    if (pids.isEmpty()) return

    val products = searchRepo.fetchProductsByParameters(
        400,
        currentGender,
        productIds = pids
    )
    // Remove out of stock data
    val qualifiedProducts = products.filter { it.quantity > 0 }
    val inStockProducts = qualifiedProducts.refinedBrandCards ?: return

    val brandCards = inStockProducts.map { BrandCardUiState.fromProductSummary(it) }

    // A null title state stays null, and the cards are discarded.
    brandTitleState.value = brandTitleState.value?.copy(brandCards = brandCards)
}
