/*
 * Wraps RecommendationService calls for product, brand, GM and search-term recommendations,
 * filling in correlation id, gender and opt-out values from app-wide state. Several methods pass
 * their arguments straight to the service and return its result unchanged. The ATB method maps raw
 * products into display items and rejects short lists. Search-term results are kept in MemoryCache
 * through a delegated extension property: getSearchTermRecommendation reads the cache first, and
 * refreshSearchTerm is the only path that writes it.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appkit.cache.MemoryCacheDelegate
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.product.ProductRecommendation
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.recommendation.BrandRecommendation
import com.raldeno.appservice.recommendation.BrandRecommendationStrategy
import com.raldeno.appservice.recommendation.GMRecommendation
import com.raldeno.appservice.recommendation.RecommendationService
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.appservice.recommendation.SearchTermRecommendation
import com.raldeno.appservice.recommendation.SearchTermRecommendationStrategy
import com.raldeno.pandakit.size.ATBRecommendationItem
import com.raldeno.pandakit.size.ATBRecommendationParameter
import com.raldeno.pandakit.utils.toPriceString

/**
 * If fewer mapped items than this come back, fetchATBRecommendation returns null: 5 items gives
 * null, while 6 gives a parameter.
 */
private const val ATB_RECOMMENDATION_MIN_SIZE = 6

/**
 * Sent as the requested count and also used to cap the returned list.
 */
private const val ATB_RECOMMENDATION_MAX_SIZE = 27

/**
 * The internal constructor lets code inside the module pass another RecommendationService; by
 * default one is built from the shared Retrofit client.
 */
class RecommendationRepository internal constructor(
    private val service: RecommendationService = ApiClient.retrofit.create(RecommendationService::class.java)
) {
    /**
     * A private extension on MemoryCache, so only this class reads or writes the search-term
     * entry; storage and lifetime are left to MemoryCacheDelegate.
     */
    private var MemoryCache.searchTermCache: SearchTermCache? by MemoryCacheDelegate()

    /**
     * Fetching ATB recommendation, if the available size is less than min size return null
     */
    suspend fun fetchATBRecommendation(
        productId: String,
    ): ATBRecommendationParameter? {
        // Asks for up to 27 dynamic-landing items for the given product under a fixed key, then
        // maps each item, using empty strings for a missing id, image or brand.
        val recommendations =
            service.fetchRecommendation(
                strategy = RecommendationStrategy.DYNAMIC_LANDING,
                count = ATB_RECOMMENDATION_MAX_SIZE,
                productId = productId,
                key = "pdp_second_atb_recommend",
                correlationId = appConfig.correlationId,
            ).map {
                // The image comes from image, else from the first images entry with a non-empty
                // url. Prices are formatted with zero fraction digits. originalPrice is set only
                // when the undiscounted price is non-zero and differs from price: price 80 with
                // 100 undiscounted gives a string, while 0.0 or 80 gives null.
                ATBRecommendationItem(
                    productId = it.id ?: "",
                    imageUrl = (it.image ?: it.images?.firstOrNull { image -> !image.url.isNullOrEmpty() }?.url)
                        ?: "",
                    brandName = it.brandName ?: it.brand?.name ?: "",
                    price = it.price.toPriceString(fractionDigits = FractionDigits.ZERO).toString(),
                    originalPrice = it.priceWithoutDiscount
                        .takeIf { price -> price != 0.0 && price != it.price }
                        ?.toPriceString(fractionDigits = FractionDigits.ZERO)?.toString(),
                    shortDescription = it.shortDescription,
                )
            }

        if (recommendations.size < ATB_RECOMMENDATION_MIN_SIZE) {
            return null
        }
        // take caps the list at 27 even if the service returned more.
        return ATBRecommendationParameter(recommendations.take(ATB_RECOMMENDATION_MAX_SIZE))
    }

    /**
     * Gender defaults to the account's current gender when not passed.
     */
    suspend fun fetchBrandRecommendation(
        strategy: BrandRecommendationStrategy,
        gender: GenderType = accountRepo.gender,
        pageSize: Int = 40,
    ): BrandRecommendation? {
        return service.fetchBrandRecommendation(
            gender = gender,
            strategy = strategy,
            count = pageSize
        )
    }

    suspend fun fetchFashionRadarCover(
        gender: GenderType,
        experiments: List<String>? = null,
        strategies: List<String>? = null,
    ): GMRecommendation? {
        // Lists are joined with commas, so a list of a and b becomes "a,b"; null lists stay null
        // rather than becoming an empty string.
        return service.fetchGMRecommendationRadarCover(
            correlationId = appConfig.correlationId,
            gender = gender,
            experiment = experiments?.joinToString(","),
            strategies = strategies?.joinToString(",")
        )
    }

    suspend fun fetchGMRecommendation(
        type: String,
        scenario: String,
        gender: GenderType,
        size: Int? = null,
        filter: String? = null
    ): GMRecommendation? {
        // optOut is the inverse of the user's recommendation preference and is read again on each
        // call.
        return service.fetchGMRecommendation(
            type = type,
            scenario = scenario,
            correlationId = appConfig.correlationId,
            gender = gender,
            optOut = !PreferenceRepository.isRecommendationsEnabled(),
            size = size,
            filter = filter
        )
    }

    /**
     * Returns a plain product list; fetchRecommendationV3 below returns the ProductRecommendation
     * wrapper instead and defaults page to 1.
     */
    suspend fun fetchRecommendation(
        strategy: RecommendationStrategy,
        page: Int,
        pageSize: Int = 40,
        gender: GenderType = accountRepo.gender,
    ): List<ProductSummary>? {
        return service.fetchRecommendation(
            strategy = strategy,
            page = page,
            count = pageSize,
            gender = gender
        )
    }

    suspend fun fetchRecommendationV3(
        strategy: RecommendationStrategy,
        page: Int = 1,
        pageSize: Int = 40,
        gender: GenderType = accountRepo.gender,
    ): ProductRecommendation? {
        return service.fetchRecommendationV3(
            strategy = strategy,
            page = page,
            count = pageSize,
            gender = gender
        )
    }

    suspend fun getSearchTermRecommendation(): SearchTermRecommendation? {
        // A cached entry whose searchTerm is null, such as one stored after a failed fetch, still
        // falls through to refreshSearchTerm, so failures are retried on the next call.
        return MemoryCache.searchTermCache?.searchTerm
            ?: refreshSearchTerm()
    }

    suspend fun refreshSearchTerm(): SearchTermRecommendation? {
        // Any exception from the request is logged and turned into null instead of reaching the
        // caller.
        val searchTermCache = try {
            service.fetchSearchTermRecommendation(
                strategy = SearchTermRecommendationStrategy.RECOMMENDATION_QUERIES_V1,
                correlationId = appConfig.correlationId
            )
        } catch (e: Exception) {
            Logger.error("Failed to fetch Search Term Recommendation.", e)
            null
        }
        // The cache is overwritten even when the fetch failed, which replaces any earlier good
        // value with an empty entry.
        MemoryCache.searchTermCache = SearchTermCache(searchTermCache)
        return searchTermCache
    }
}
