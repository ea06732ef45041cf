/*
 * The product detail page's recommendation element, pairing brand info with sample products from
 * the brand and further recommendations.
 */
package com.raldeno.productslice.model

import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class BrandRecommendationUiState(
    val brandInfo: BrandInfo,
    val brandSamples: List<ProductItemUiModel>,
    val recommendations: List<ProductItemUiModel>,
) : PDPUiModel(element = PDPUiElement.RECOMMENDATION)
