/*
 * Renders one lazy-list item as a RecommendationAndBrand composable for previews. The brand
 * samples and recommendations given at construction are combined with brandInfo into a
 * BrandRecommendationUiState. The Hide preview handlers are passed as callbacks, and their
 * interaction, product-item and brand-selected methods ignore their input.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.model.BrandRecommendationUiState

internal class HideRecommendationPreviewItem(
    private val brandSamples: List<ProductItemUiModel>,
    private val recommendations: List<ProductItemUiModel>,
) {

    /**
     * with(item) makes the LazyItemScope the receiver for the call, and the function returns
     * whatever RecommendationAndBrand returns.
     */
    @Composable
    fun renderItem(item: LazyItemScope) = with(item) {
        RecommendationAndBrand(
            BrandRecommendationUiState(
                brandInfo,
                brandSamples,
                recommendations
            ),
            HideRecommendationPreviewExitInteraction,
            HideRecommendationPreviewInteraction::onInteraction,
            HideRecommendationPreviewProductItem::onProductItem,
            favBrands,
            HideRecommendationPreviewBrandSelected::onBrandSelected
        )
    }
}
