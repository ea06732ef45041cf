/*
 * Assembles the amount breakdown state from the product list, deriving image labels, summary rows
 * and per-unit discount rows once at construction.
 */
package com.raldeno.pandakit.uimodel

import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString

class AmountContentUiState(
    val headerUiState: AmountContentHeaderUiState = AmountContentHeaderUiState(),
    productItems: List<ProductItem>,
    @StringRes promotionTip: Int,
    private val totalPromotion: Double,
    val bottomItems: List<DetailItem>? = null,
    val totalDefaultCurrencyValue: AnnotatedString? = null,
    val taxTip: String? = null,
    val shippingItems: List<DetailItem>? = null,
) {
    /**
     * Repeats each product's image once per unit, so quantity 3 gives three entries and quantity 0
     * gives none.
     */
    val productLabels = productItems.flatMap { productItem ->
        List(productItem.quantity) { productItem.image }
    }
    val topItems =
        buildTopItems(
            items = productItems, promotionTip = promotionTip, totalPromotion = totalPromotion
        )
    /**
     * Null when no product has a positive sale or promotion price.
     */
    val discountItems = buildDiscountItems(productItems, promotionTip)
    /**
     * Only the default-currency total and the tax tip count here; shipping and bottom items do
     * not.
     */
    val hasExtras = totalDefaultCurrencyValue != null || taxTip != null
}
