/*
 * Gives the rate for the current jurisdiction's currency against CNY, serving it from an in-memory
 * ExchangeModel list and fetching from CurrencyService only on a miss; each fetched rate is
 * appended to that list.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appkit.cache.MemoryCacheCollectionDelegate
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.currency.CurrencyService
import com.squareup.moshi.JsonClass

object CurrencyRepository {
    private val service: CurrencyService = ApiClient.retrofit.create(CurrencyService::class.java)

    @JsonClass(generateAdapter = true)
    data class ExchangeModel(
        val currencyCode: String = jurisdiction.currencyCode,
        val currencyValue: Double?
    ) : Cacheable

    private var MemoryCache.exchanges by MemoryCacheCollectionDelegate<List<ExchangeModel>>()

    suspend fun getExchangeRate(): Double? {
        // Domestic jurisdictions get null with no cache lookup or request.
        if (jurisdiction.isDomestic) {
            return null
        }
        // A hit needs a case-insensitive code match and a non-null value; otherwise a fetch runs.
        return MemoryCache.exchanges?.firstOrNull { it.currencyCode.equals(jurisdiction.currencyCode, ignoreCase = true) }?.currencyValue
            ?: fetchExchanges()
    }

    const val TEN_KILO = 10000.0

    private suspend fun fetchExchanges(): Double? {
        return try {
            // TEN_KILO is sent as "10000.0", and the response entry whose base matches the
            // jurisdiction code, ignoring case, is used.
            val exchanges = service.getExchanges(TEN_KILO.toString(), "CNY").firstOrNull { it.base.equals(jurisdiction.currencyCode, ignoreCase = true) }
            exchanges?.exchanges?.firstOrNull { it.currency.equals("CNY", ignoreCase = true) }?.value?.also {
                // Keep the cached rates and append the newly fetched one
                MemoryCache.exchanges = buildList {
                    MemoryCache.exchanges?.let { cached -> addAll(cached) }
                    add(ExchangeModel(currencyValue = it))
                }
            }
        } catch (exception: Exception) {
            // Failures are logged and return null, and the cache is left unchanged.
            Logger.error("Failed to fetch exchanges", exception)
            null
        }
    }
}
