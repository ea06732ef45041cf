/*
 * Outfit section of the page model, tagged OUTFIT; it copies its two fields into an OutfitUiState.
 */
package com.raldeno.productslice.model

import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class OutfitUiModel(
    val coverImageUrl: String,
    val outfitProducts: List<ProductItemUiModel>,
) : PDPUiModel(PDPUiElement.OUTFIT) {
    val state = OutfitUiState(coverImageUrl, outfitProducts)
}
