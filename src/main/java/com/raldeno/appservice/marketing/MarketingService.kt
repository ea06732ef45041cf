/*
 * Declares the Retrofit endpoints for marketing data: several ranking lists, the spend level
 * tiers, recently viewed products and tracking events. Each method is a suspend function, so it
 * must be called from a coroutine, and its response body is converted to the declared return type.
 * The paths come from the constants declared alongside this interface.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Page
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface MarketingService {
    /*
        Ranking API
    */
    @GET(RANKING_PATH)
    suspend fun fetchMarketRanking(
            @Query("category-id") categoryId: String? = null,
            @Query("brand-id") brandId: String? = null,
            @Query("product-id") productId: String? = null,
            @Query("gender") gender: GenderType
    ): List<MarketRanking>

    @GET(RANKING_BY_PRODUCTS_PATH)
    suspend fun fetchMarketRankingByProducts(
            @Query("gender") gender: GenderType,
            @Query("type") type: String? = null,
            @Query("page") page: Int? = null,
            @Query("page-size") pageSize: Int? = null,
            @Query("how-many") howMany: String? = null,
            @Query("image-size") imageSize: String? = null
    ): List<MarketRankingByProduct>

    /**
     * ids is a single String, so joining several brand identifiers into it is left to the caller.
     */
    @GET(RANKING_BY_BRANDS_PATH)
    suspend fun fetchMarketRankingByBrands(
            @Query("ids") brandIds: String? = null,
            @Query("gender") gender: GenderType,
            @Query("type") type: String? = null,
            @Query("how-many") howMany: String? = null,
            @Query("image-size") imageSize: String? = null,
            @Query("include-products") includeProducts: Boolean? = null,
            @Query("date-range") dateRange: String? = null
    ): List<MarketRankingByBrand>

    /**
     * The category ranking takes the same parameters as the brand ranking, except for date-range.
     */
    @GET(RANKING_BY_CATEGORIES_PATH)
    suspend fun fetchMarketRankingByCategories(
            @Query("ids") categoryIds: String? = null,
            @Query("gender") gender: GenderType,
            @Query("type") type: String? = null,
            @Query("how-many") howMany: String? = null,
            @Query("image-size") imageSize: String? = null,
            @Query("include-products") includeProducts: Boolean? = null
    ): List<MarketRankingByCategory>


    /*
        Spend Level Program API
     */
    @GET(SPEND_LEVEL_PROGRAM_PATH)
    suspend fun fetchSpendLevel(): SpendLevel

    @POST(SPEND_LEVEL_PROGRAM_PATH)
    suspend fun enrollAccess(@Body body: @JvmSuppressWildcards Map<String, Any> = mapOf("code" to "FFACCESS"))

    /*
        Recently Viewed Product API
     */
    @GET(RECENTLY_VIEWED_PRODUCTS_PATH)
    @Headers("X-Api-Type: MARKETING")
    suspend fun fetchRecentlyViewedProducts(@Query("page") page: Int = Page.DEFAULT_NUMBER,
                                            @Query("pageSize") pageSize: Int = Page.DEFAULT_SIZE): Page<RecentlyViewedProduct>

    /*
        Marketing Tracking API
     */
    @POST(TRACKING_PATH)
    suspend fun track(@Body request: @JvmSuppressWildcards List<Map<String, Any?>>)

}
