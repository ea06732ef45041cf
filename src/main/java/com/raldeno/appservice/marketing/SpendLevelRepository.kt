/*
 * Fetches the current spend level through a MarketingService, by default created from the shared
 * ApiClient Retrofit instance, and returns the service's nullable result unchanged.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ApiRepository

class SpendLevelRepository(
    private val marketingService: MarketingService =
        ApiClient.retrofit.create(MarketingService::class.java)
) : ApiRepository {

    suspend fun getSpendLevel(): SpendLevel? = marketingService.fetchSpendLevel()
}
