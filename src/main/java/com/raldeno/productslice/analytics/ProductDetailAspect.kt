/*
 * Extension properties that derive tracking labels for banners, promotion categories and module
 * titles, plus the internal promotion source value.
 */
package com.raldeno.productslice.analytics

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.productslice.R

/**
 * Example: "nike" becomes "nike_banner".
 */
private val String.brandBannerName: String
    get() = "${this}_banner"

private val PromoCode.RedemptionMethod.categoryName: String
    get() = when (this) {
        // Auto-applied promotions get one localized label; every other redemption method shares
        // the promo-code label.
        PromoCode.RedemptionMethod.AUTO_APPLY -> R.string.product_pdp_promotions_details_autoapplied
        else -> R.string.product_pdp_promotions_details_promocode
    }.localizedString()

private val PDPModule.recommendationTitle: String
    get() = when (this) {
        PDPModule.RECOMMENDATION -> "相似推荐"
        PDPModule.BRAND_STORY -> "品牌推荐"
        else -> ""
    }

internal val PromoCode.sourceValue: String
    get() {
        val promoCodeText = promoCodes?.firstOrNull()?.code
        // The first code is appended only for promotions that are not auto-applied and whose code
        // is not blank; for example id P1 with code SAVE gives "P1_SAVE", otherwise just "P1".
        return if (redemptionMethod != PromoCode.RedemptionMethod.AUTO_APPLY && !promoCodeText.isNullOrBlank()) {
            promotionId + "_" + promoCodeText
        } else {
            promotionId
        }
    }
