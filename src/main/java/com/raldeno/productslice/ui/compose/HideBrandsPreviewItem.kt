/*
 * Renders RecommendationAndBrand as a lazy list item for previews, built from the given
 * recommendation and brand sample lists. Every open, navigation and favourite callback is an empty
 * lambda, so interacting with the preview does nothing. The lazy item scope passed in is not used.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.model.BrandRecommendationUiState

internal class HideBrandsPreviewItem(
    private val recommendations: List<ProductItemUiModel>,
    private val moreBrandProducts: List<ProductItemUiModel>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        RecommendationAndBrand(
            uiState = BrandRecommendationUiState(
                brandInfo = brandInfo,
                recommendations = recommendations,
                brandSamples = moreBrandProducts,
            ),
            onOpenRecommendationPLP = {},
            onOpenBrandPLP = {},
            onOpenPDP = { _, _, _ -> },
            favBrands = favBrands,
            onModifyBrandFav = { _, _, _ -> },
        )
    }
}
