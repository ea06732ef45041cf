/*
 * Fetches the current product's fittings, turning any exception into an empty list.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.product.Fitting

internal suspend fun ProductDetailViewModel.fetchFittings(): List<Fitting> {
    return try {
        productRepository.fetchFittings(parameter.productId)
    } catch (e: Exception) {
        emptyList()
    }
}
