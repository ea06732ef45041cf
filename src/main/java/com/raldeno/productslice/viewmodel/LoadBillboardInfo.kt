/*
 * Fetches billboard tab titles for the current product and gender and stores them on the view
 * model.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.models.GenderType

internal suspend fun loadBillboardInfo(
    viewModel: ProductDetailViewModel,
    genderType: GenderType
) {
    viewModel.tabTitles = viewModel.productRepository.fetchBillboardInfo(
        viewModel.parameter.productId,
        genderType
    )
}
