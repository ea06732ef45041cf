/*
 * Builds the immutable UI state for a product detail header from a product and its selected
 * merchant variant. fromProduct maps product and variant fields into the constructor, and the
 * class body then derives promotion texts, a price-reduced flag, a text colour and a status
 * message from those fields. Because the derived values are initialised in the class body, copy()
 * recomputes them from the new field values.
 */
package com.raldeno.productslice.model

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.utils.TaxType
import com.raldeno.pandakit.utils.getDisplayDragonLabel
import com.raldeno.pandakit.utils.toUrlStrings
import com.raldeno.productslice.R

data class BasicInfoUiState(
    val productId: String,
    val brandName: String,
    val productName: String,
    val productCover: String?,
    val displayPrice: String?,
    val strikeThruPrice: String?,
    val shouldShowTaxTip: Boolean,
    val isOneLeft: Boolean,
    val dragonLabel: Product.DragonLabel? = null,
    val isOutOfStock: Boolean,
    val isOnline: Boolean,
    val secondaryPromotions: List<PromoCode>? = null,
    val unitSalePrice: Double?,
    val merchantId: String?
) {
    /**
     * Null when secondaryPromotions is null; promotions without an alias are dropped rather than
     * shown as blanks.
     */
    val promotionTexts: List<String>? = secondaryPromotions?.mapNotNull { it.alias }
    /**
     * Plain string inequality, so equal texts give false, and so do two nulls, as when there is no
     * current variant.
     */
    val isPriceReduced: Boolean = strikeThruPrice != displayPrice

    /**
     * Red text marks a reduced price; otherwise the default text1 colour is used.
     */
    val textColor: Color = if (isPriceReduced) textRed else text1

    // An unavailable product takes precedence over an out-of-stock one
    val statusMessageRes: Int? = when {
        // fromProduct treats a missing isOnline as true, so only an explicit false reaches this
        // branch.
        !isOnline -> R.string.product_pdp_productUnavailable
        isOutOfStock -> R.string.pandakit_product_out_of_stock
        else -> null
    }

    companion object {
        /**
         * The tax tip shows unless the variant's tax type is DAP, and only if either price text is
         * non-blank; with a null variant both texts are null, so it is false. The cover is the
         * first image URL requested at size 300. Product-level dragon labels are passed only for
         * the initial variant, so later variants rely on their own labels.
         */
        fun fromProduct(
            product: Product,
            curVariant: MerchantSizeVariant?,
            isOneLeft: Boolean,
            isInitialVariant: Boolean
        ): BasicInfoUiState = BasicInfoUiState(
            productId = product.id,
            brandName = product.brandName.orEmpty(),
            productName = product.shortDescription.orEmpty(),
            productCover = product.images?.toUrlStrings(desiredSize = 300)?.firstOrNull(),
            shouldShowTaxTip = curVariant?.taxType != TaxType.DAP &&
                    (!curVariant?.priceInclTaxesText.isNullOrBlank() ||
                            !curVariant?.priceWithoutPromotionText.isNullOrBlank()),
            displayPrice = curVariant?.priceInclTaxesText,
            strikeThruPrice = curVariant?.priceWithoutPromotionText,
            isOutOfStock = product.isOutOfStock(),
            isOneLeft = isOneLeft,
            isOnline = product.isOnline ?: true,
            dragonLabel = curVariant.getDisplayDragonLabel(
                productLabels = if (isInitialVariant) product.dragonLabels else null
            ),
            secondaryPromotions = curVariant?.applicablePromotions,
            unitSalePrice = curVariant?.priceInclTaxes,
            merchantId = curVariant?.merchantId
        )
    }
}
