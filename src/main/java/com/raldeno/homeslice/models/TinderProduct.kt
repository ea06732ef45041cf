/*
 * Pairs a product's UI model with a brand name and a description, both built from a
 * ProductSummary.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.product.ProductSummary
import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class TinderProduct(
    val productDetail: ProductItemUiModel,
    val brandName: String,
    val description: String
) {
    companion object {
        /**
         * A null brandName or shortDescription becomes an empty string, so neither field is ever
         * null.
         */
        fun fromProductSummary(productSummary: ProductSummary) =
            with(productSummary) {
                TinderProduct(
                    ProductItemUiModel.fromProductSummary(productSummary),
                    brandName ?: "",
                    shortDescription ?: ""
                )
            }
    }
}
