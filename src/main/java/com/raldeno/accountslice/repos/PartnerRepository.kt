/*
 * Builds the partner list shown to the user: a single PartnerTitle header followed by visible
 * merchants converted to items.
 */
package com.raldeno.accountslice.repos

import com.raldeno.accountslice.models.PartnerBase
import com.raldeno.accountslice.models.PartnerItem
import com.raldeno.accountslice.models.PartnerTitle
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.merchant.MerchantService

class PartnerRepository(
    private val merchantService: MerchantService = ApiClient.retrofit.create(MerchantService::class.java)
) {

    suspend fun fetchPartners(): List<PartnerBase> {
        val merchants = merchantService.fetchMerchants(
            isVisible = true
        )
        val partners = mutableListOf<PartnerBase>(PartnerTitle())
        // Merchants that PartnerItem.fromMerchant maps to null are dropped, so three merchants
        // with one such case give three entries including the header.
        partners += merchants.mapNotNull { PartnerItem.fromMerchant(it) }
        return partners
    }
}
