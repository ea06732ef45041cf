/*
 * Builds the display model for a product tile, either from a product summary, from a ranking
 * product, or as a placeholder mock. The companion factories choose the labels, image, brand and
 * prices, and flags decide which labels are filled. The derived properties in the body are
 * computed from the constructor values, so copy() recomputes them too.
 */
package com.raldeno.pandakit.uimodel

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.marketing.RankingProduct
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.pandakit.utils.ProductUtil
import com.raldeno.pandakit.utils.highestPriorityLabel
import com.raldeno.pandakit.utils.toPriceString

data class ProductItemUiModel(
    val productId: String,
    val merchantId: String? = null,
    val brandName: String?,
    val productName: String? = null,
    val imageUrl: String,
    val quantity: Int? = null,
    val promotionLabel: String? = null,
    val globalLabel: String? = null,
    val dragonLabel: Product.DragonLabel? = null,
    val recommendationLabel: String? = null,
    val price: Double,
    val priceWithoutDiscount: Double,
    val isMediaSolutionSale: Boolean = false,
    val source: String? = null,
    val brandId: String? = null,
    val promotionId: String? = null,
    val currencyIsoCode: String? = null,
) : GridItemUiModel(productId) {

    companion object {
        /**
         * Mock items get ids of the form mock_<index>, and isMock recognises them by this prefix
         * alone.
         */
        private const val MOCK_PRODUCT_ID_PREFIX = "mock"

        /**
         * Labels are filled only when shouldGenerateLabels is true, but the dragon label has its
         * own flag that defaults to the same value. Quantity is kept only when showOutOfStock is
         * true.
         */
        fun fromProductSummary(
            productSummary: ProductSummary,
            productTag: String? = null,
            shouldGenerateLabels: Boolean = false,
            ffOwnedMerchants: List<Merchant>? = null,
            showOutOfStock: Boolean = false,
            showDragonLabel: Boolean = shouldGenerateLabels,
            recommendationLabel: String? = null,
        ): ProductItemUiModel {
            val promotionLabel = if (shouldGenerateLabels) {
                // Only the first promotion is used, here and for promotionId below, and
                // promotionId is set even when labels are off.
                productSummary.promotions?.firstOrNull()?.displayName
            } else {
                null
            }

            val productLabel = if (shouldGenerateLabels) {
                // The result is used only when no productTag is given.
                ProductUtil.displayLabel(
                    labels = productSummary.labels,
                    productMerchantId = productSummary.merchantId,
                    ffOwnedMerchants = ffOwnedMerchants
                )
            } else null

            val dragonLabel = if (showDragonLabel) {
                productSummary.dragonLabels?.highestPriorityLabel
            } else {
                null
            }

            // An explicit productTag overrides the generated label. A missing id (id, else productId)
            // becomes an empty productId.
            return ProductItemUiModel(
                productId = (productSummary.id ?: productSummary.productId).orEmpty(),
                merchantId = productSummary.merchantId,
                brandName = productSummary.brandName ?: productSummary.brand?.name,
                productName = productSummary.shortDescription,
                imageUrl = productSummary.image ?: productSummary.images?.firstOrNull()?.url ?: "",
                quantity = if (showOutOfStock) productSummary.quantity else null,
                promotionLabel = promotionLabel,
                globalLabel = productTag ?: productLabel,
                dragonLabel = dragonLabel,
                recommendationLabel = recommendationLabel,
                price = productSummary.price,
                priceWithoutDiscount = productSummary.priceWithoutDiscount,
                isMediaSolutionSale = productSummary.marketingChannel == ProductSummary.MarketingChannel.MEDIA_SOLUTION_SALES,
                source = productSummary.source,
                brandId = productSummary.brandId ?: productSummary.brand?.id,
                promotionId = productSummary.promotions?.firstOrNull()?.id,
                currencyIsoCode = productSummary.currencyIsoCode
            )
        }

        /**
         * The ranking attribute becomes the global label only when shouldGenerateLabels is true. A
         * missing price object gives 0.0 for both prices, which leaves both price strings null and
         * hasDiscount false. Merchant, quantity and promotion fields keep their defaults.
         */
        fun fromRankingProduct(
            rankingProduct: RankingProduct,
            shouldGenerateLabels: Boolean = false,
        ): ProductItemUiModel {
            val rankingLabel = rankingProduct
                .takeIf { shouldGenerateLabels }
                ?.attribute

            return ProductItemUiModel(
                productId = rankingProduct.productId,
                brandName = rankingProduct.brand?.name,
                productName = rankingProduct.description,
                imageUrl = rankingProduct.images?.firstOrNull()?.url ?: "",
                globalLabel = rankingLabel,
                price = rankingProduct.price?.priceInclTaxes ?: 0.0,
                priceWithoutDiscount = rankingProduct.price?.priceWithoutPromotion ?: 0.0
            )
        }

        /**
         * This is a placeholder item: index 3, for example, gives productId mock_3, and its zero
         * prices mean no price text is shown.
         */
        fun createMock(index: Int) =
            ProductItemUiModel(
                productId = "${MOCK_PRODUCT_ID_PREFIX}_$index",
                brandName = null,
                imageUrl = "",
                price = 0.0,
                priceWithoutDiscount = 0.0,
            )
    }

    /**
     * A price of exactly 0.0 yields null rather than a formatted string, and prices are formatted
     * with no fraction digits.
     */
    val priceString: String? = price.takeIf { it != 0.0 }?.toPriceString(fractionDigits = FractionDigits.ZERO)
    val priceWithoutDiscountString: String? =
        priceWithoutDiscount.takeIf { it != 0.0 }?.toPriceString(fractionDigits = FractionDigits.ZERO)
    /**
     * The discount is judged on the formatted strings, not on the doubles, so two prices that
     * format to the same text count as no discount. A null or blank original price string also
     * means no discount.
     */
    val hasDiscount: Boolean = priceWithoutDiscountString?.isNotBlank() == true && priceWithoutDiscountString != priceString
    val textColor: Color = if (hasDiscount) textRed else text1
    /**
     * Only an explicit quantity of 0 is out of stock. A null quantity, as when showOutOfStock was
     * false, counts as in stock, and out-of-stock items are drawn at half opacity.
     */
    val isOutOfStock: Boolean = quantity == 0
    val alpha: Float = if (isOutOfStock) 0.5f else 1f
    val isMock: Boolean = productId.startsWith(MOCK_PRODUCT_ID_PREFIX)
}
