/*
 * Holds the outfit section's display data, with a localized title and label and two gradient
 * colors as defaults, and exposes the first two products by position.
 */
package com.raldeno.productslice.model

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.R

data class OutfitUiState(
    val coverImageUrl: String,
    val outfitProducts: List<ProductItemUiModel>,
    val title: String = localizedString(R.string.product_pdp_outfitActionSheetTitle),
    val label: String = localizedString(R.string.product_pdp_outfit_recommendation_choose),
    val gradientColorList: List<Color> = listOf(Color(0x3D000000), Color(0x1F000000))
) {
    /**
     * Null when the list is empty; secondProduct is null when the list has fewer than two items.
     */
    val firstProduct: ProductItemUiModel?
        get() = outfitProducts.getOrNull(0)
    val secondProduct: ProductItemUiModel?
        get() = outfitProducts.getOrNull(1)
}
