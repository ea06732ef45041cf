package com.raldeno.pandakit.uimodel

import com.raldeno.appservice.common.MerchantSelection
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.utils.TaxType
import com.squareup.moshi.JsonClass

/**
 * The generated adapter's mask bits follow this parameter order, so reordering or adding defaulted
 * parameters changes that adapter.
 */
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
)

/**
 * Entries without a price rank as Double.MAX_VALUE, so any priced entry wins. An empty list gives
 * null, and ties keep the first entry.
 */
val List<MerchantSizeVariant>.lowestPrice: MerchantSizeVariant?
    get() = this.minByOrNull { it.priceInclTaxes ?: Double.MAX_VALUE }

val MerchantSizeVariant.merchantSelection: MerchantSelection
    // We need to select the best effort merchant for all the ranked up or restricted merchants.
    get() = if (isRankedUp || isMerchantRestricted) MerchantSelection.BEST_EFFORT
    else MerchantSelection.DYNAMIC
