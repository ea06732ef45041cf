/*
 * Renders one lazy-list item as a RecommendationAndBrand composable for previews. It builds a
 * BrandRecommendationUiState from brandInfo and the sample and recommendation lists given at
 * construction. Two separate interaction handlers fill both interaction-type slots, followed by
 * product-item and brand-selected handlers, and all four ignore their arguments.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.model.BrandRecommendationUiState

internal class RecommendationAndBrandPreviewItem(
    private val brandSamples: List<ProductItemUiModel>,
    private val recommendations: List<ProductItemUiModel>,
) {

    /**
     * with(item) runs the call with the LazyItemScope as receiver, so the item scope is in effect
     * while RecommendationAndBrand is composed.
     */
    @Composable
    fun renderItem(item: LazyItemScope) = with(item) {
        RecommendationAndBrand(
            BrandRecommendationUiState(
                brandInfo,
                brandSamples,
                recommendations
            ),
            RecommendationAndBrandPreviewInteraction::onInteraction,
            RecommendationAndBrandPreviewSecondInteraction::onInteraction,
            RecommendationAndBrandPreviewProductItem::onProductItem,
            favBrands,
            RecommendationAndBrandPreviewBrandSelected::onBrandSelected
        )
    }
}
