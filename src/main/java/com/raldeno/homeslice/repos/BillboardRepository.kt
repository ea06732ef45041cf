/*
 * Fetches market rankings for several categories in one call and keeps only the rankings that list
 * at least one product.
 */
package com.raldeno.homeslice.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.marketing.MarketRankingByCategory
import com.raldeno.appservice.marketing.MarketingService
import com.raldeno.appservice.models.GenderType

class BillboardRepository(
    private val marketingService: MarketingService = ApiClient.retrofit.create(MarketingService::class.java)
) {
    suspend fun fetchItemsByCategories(
        genderType: GenderType,
        type: String? = null,
        categoryIds: List<String>,
        howMany: Int? = 4,
    ): List<MarketRankingByCategory> {
        // Category ids go as one comma-separated string, so ["3","7"] becomes "3,7".
        val ids = categoryIds.joinToString(separator = ",")
        // With the default, ranks is "4". Passing null for howMany sends null.
        val ranks = howMany?.toString()
        val response = marketingService.fetchMarketRankingByCategories(
            ids,
            genderType,
            type,
            ranks,
        )
        return response.filter {
            // Comparing with true drops both null and empty product lists.
            it.products?.isNotEmpty() == true
        }
    }
}
