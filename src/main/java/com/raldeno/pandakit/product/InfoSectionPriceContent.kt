/*
 * Bundles a price, its color, a discount flag and a currency so PriceSectionContent can render
 * PriceSection with those stored values.
 */
package com.raldeno.pandakit.product

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class InfoSectionPriceContent(
    private val price: String,
    private val priceColor: Color,
    private val isDiscounted: Boolean,
    private val currency: String,
) {
    @Composable
    fun PriceSectionContent() =
        PriceSection(
            price,
            priceColor,
            isDiscounted,
            currency,
        )
}
