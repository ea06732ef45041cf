/*
 * Builds a display model for one size of a product offered by a merchant, with formatted prices, a
 * price color and its promotions split by how they are redeemed. The companion map builds it from
 * a Product.Variant and drops promotions whose alias is null or blank. Extension properties then
 * pick the cheapest entry of a list, tell whether stock remains and choose how the merchant is
 * selected.
 */
package com.raldeno.pandakit.uimodel

import androidx.annotation.ColorRes
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.common.MerchantSelection
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.R
import com.raldeno.pandakit.utils.TaxType
import com.raldeno.pandakit.utils.getDisplayPriceColorRes
import com.raldeno.pandakit.utils.taxType
import com.raldeno.pandakit.utils.toPriceString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MerchantSizeVariant(
    val productId: String,
    val variantId: String? = null,
    val sizeVariant: SizeVariant,
    val priceInclTaxes: Double? = null,
    val priceWithoutPromotion: Double? = null,
    val merchantId: String? = null,
    val promotions: List<PromoCode>? = null,
    val country: String? = null,
    val quantity: Int? = null,
    val taxType: TaxType? = null,
    val dragonLabels: List<Product.DragonLabel>? = null,
    val isRankedUp: Boolean,
    val isMerchantRestricted: Boolean
) {
    /**
     * A null promotions list yields an empty list, so every derived promotion value below is
     * non-null.
     */
    val autoApplyPromotions = promotions?.filter {
        it.redemptionMethod == PromoCode.RedemptionMethod.AUTO_APPLY
    } ?: emptyList()

    /**
     * Only this first auto-apply promotion supplies the label; for example, auto-apply [A, B] plus
     * promo-code [C] gives A's alias as the label and [B, C] as applicable.
     */
    val autoApplyPromoCode = autoApplyPromotions.firstOrNull()

    // Remaining auto-apply promotions followed by the promo-code promotions
    val applicablePromotions = autoApplyPromotions.drop(1) +
            (promotions?.filter { it.redemptionMethod == PromoCode.RedemptionMethod.PROMO_CODE } ?: emptyList())
    val autoApplyPromoLabel = autoApplyPromoCode?.alias
    /**
     * Prices are formatted with no fraction digits, and a null price gives null text.
     */
    val priceInclTaxesText = priceInclTaxes?.toPriceString(
        fractionDigits = FractionDigits.ZERO
    )
    val priceWithoutPromotionText = priceWithoutPromotion?.toPriceString(fractionDigits = FractionDigits.ZERO)

    /**
     * Without a price the color falls back to R.color.text1; otherwise it comes from comparing the
     * price with priceWithoutPromotion.
     */
    @ColorRes
    val displayPriceColorRes = if (priceInclTaxes != null) priceInclTaxes.getDisplayPriceColorRes(
        priceWithoutPromotion
    ) else R.color.text1

    /**
     * A null quantity counts as not single.
     */
    val isSingleQuantity = quantity != null && quantity == 1

    companion object {
        /**
         * Returns null when the variant or its sizeVariant is null.
         */
        fun map(
            id: String,
            variant: Product.Variant?,
            isRankedUp: Boolean = false,
            isMerchantRestricted: Boolean = false
        ) =
            variant?.sizeVariant?.let { sizeVariant ->
                MerchantSizeVariant(
                    productId = id,
                    variantId = variant.id,
                    merchantId = variant.merchantId,
                    sizeVariant = sizeVariant,
                    priceInclTaxes = variant.price?.priceInclTaxes,
                    priceWithoutPromotion = variant.price?.priceWithoutPromotion,
                    promotions = variant.promotions?.filter { !it.alias.isNullOrBlank() },
                    country = variant.merchant?.address?.country?.name,
                    quantity = variant.quantity,
                    taxType = variant.price?.taxType,
                    dragonLabels = variant.dragonLabels,
                    isRankedUp = isRankedUp,
                    isMerchantRestricted = isMerchantRestricted
                )
            }
    }
}

/**
 * Null prices rank as Double.MAX_VALUE, so [null, 12.0, 9.5] picks 9.5; an empty list gives null,
 * and an all-null list gives its first entry.
 */
val List<MerchantSizeVariant>.lowestPrice: MerchantSizeVariant?
    get() = this.minByOrNull { it.priceInclTaxes ?: Double.MAX_VALUE }

/**
 * A size with stock left; an unknown quantity counts as none.
 */
val MerchantSizeVariant.isAvailable: Boolean
    get() = (quantity ?: 0) > 0

val MerchantSizeVariant.merchantSelection: MerchantSelection
    // We need to select the best effort merchant for all the ranked up or restricted merchants.
    get() = if (isRankedUp || isMerchantRestricted) MerchantSelection.BEST_EFFORT
    else MerchantSelection.DYNAMIC
