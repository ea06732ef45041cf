package com.raldeno.pandakit.recommendation

import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.utils.toPriceString
import com.raldeno.pandakit.utils.toUrlStrings

data class ProductDetail(val productSummary: ProductSummary? = null) {

    companion object {
        /**
         * Converts a [ProductSummary] to a [ProductDetail].
         *
         * This extension function enables easy conversion from a [ProductSummary] object to a
         * [ProductDetail] object by wrapping the [ProductSummary] inside a [ProductDetail].
         *
         * @receiver ProductSummary The product summary to convert.
         * @return ProductDetail A new [ProductDetail] instance containing the provided product summary.
         */
        fun ProductSummary.toProductDetail() = ProductDetail(this)
    }

    /**
     * First image URL, or an empty string when the summary or its images are missing.
     */
    val imageUrl = productSummary?.images?.toUrlStrings()?.firstOrNull().orEmpty()

    val price = productSummary?.priceWithoutDiscount?.toPriceString(fractionDigits = FractionDigits.ZERO)?.toString().orEmpty()

    val originalPrice = productSummary?.price?.toPriceString(fractionDigits = FractionDigits.ZERO)?.toString().orEmpty()

    /**
     * Compared as whole-unit strings, so amounts that differ only in fractions count as equal; a
     * blank price also makes this true.
     */
    val hasDiscount = !(price.isNotBlank() && price == originalPrice)

    val textColor = if (hasDiscount) textRed else text1

    /**
     * Built once on first access; stays null when there is no summary.
     */
    val uiModel: ProductItemUiModel? by lazy {
        productSummary?.let {
            ProductItemUiModel.fromProductSummary(
                productSummary = it,
            )
        }
    }
}
