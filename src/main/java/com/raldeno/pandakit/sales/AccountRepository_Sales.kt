/*
 * Picks the sale campaign for the current account and exposes that campaign's price-type sets. A
 * VIP benefit wins over a private-sale benefit, which wins over the country's sale window;
 * otherwise the result is NONE.
 */
package com.raldeno.pandakit.sales

import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.models.PriceType
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.appservice.user.hasPrivateSaleBenefit
import com.raldeno.appservice.user.hasVipPrivateSaleBenefit

val AccountRepository.currentCampaign: Campaign
    get() = when {
        // The VIP branch needs a non-blank user id; a null user gives a null id, so this branch is
        // skipped.
        !user?.id.isNullOrBlank() && user.hasVipPrivateSaleBenefit -> Campaign.VIP_PRIVATE_SALE
        user.hasPrivateSaleBenefit -> Campaign.PRIVATE_SALE
        // A null country property counts as sales disabled.
        jurisdiction.countryProperty?.isSalesEnabled == true -> Campaign.SALE
        else -> Campaign.NONE
    }

val AccountRepository.defaultPriceTypes: Set<PriceType>
    get() = currentCampaign.defaultPriceTypes

val AccountRepository.salesPriceTypes: Set<PriceType>
    get() = currentCampaign.salesPriceTypes
