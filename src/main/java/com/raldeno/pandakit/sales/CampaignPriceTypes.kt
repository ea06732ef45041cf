/*
 * Maps each Campaign to its price types, and Java callers reach these properties through
 * CampaignKt. Default sets pair FULL_PRICE with the campaign's own type.
 */
@file:JvmName("CampaignKt")

package com.raldeno.pandakit.sales

import com.raldeno.appservice.models.PriceType

val Campaign.defaultPriceTypes: Set<PriceType>
    get() = when (this) {
        Campaign.NONE -> setOf(PriceType.FULL_PRICE)
        Campaign.SALE -> setOf(PriceType.FULL_PRICE, PriceType.SALE)
        Campaign.PRIVATE_SALE -> setOf(PriceType.FULL_PRICE, PriceType.PRIVATE_SALE)
        Campaign.VIP_PRIVATE_SALE -> setOf(PriceType.FULL_PRICE, PriceType.VIP_PRIVATE_SALE)
    }

/**
 * Every sales set contains SALE, and the private campaigns add their own type.
 */
val Campaign.salesPriceTypes: Set<PriceType>
    get() = when (this) {
        // NONE and SALE both resolve to SALE only, so they differ only in their default sets.
        Campaign.NONE, Campaign.SALE -> setOf(PriceType.SALE)
        Campaign.PRIVATE_SALE -> setOf(PriceType.SALE, PriceType.PRIVATE_SALE)
        Campaign.VIP_PRIVATE_SALE -> setOf(PriceType.SALE, PriceType.VIP_PRIVATE_SALE)
    }
