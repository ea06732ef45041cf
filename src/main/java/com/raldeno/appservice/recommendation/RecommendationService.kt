/*
 * Declares the Retrofit HTTP API for fetching recommendations: products, brands, search terms,
 * product sets and the GM radar feeds. Each suspend method maps its arguments to query or path
 * parameters of a relative endpoint path, which is resolved against the client's base URL. The
 * parameters are converted before the request is sent. A null-valued @Query argument is left out
 * of the URL, so a caller only sends the filters it sets. No state is shared between calls, and
 * the methods can be called in any order.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.product.ProductRecommendation
import com.raldeno.appservice.product.ProductSummary
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The v2 and v3 product endpoints take the same inputs but expect different parameter spellings:
 * v2 uses kebab-case ("strategy-name") and v3 uses camelCase ("strategyName").
 */
const val RECOMMENDATION_PRODUCT_PATH = "v2/recommendations/products"
const val RECOMMENDATION_PRODUCT_V3_PATH = "v3/recommendations/products"
const val SEARCH_TERM_RECOMMENDATION_PATH = "v1/recommendations/queries"

const val RECOMMENDATION_BRAND_PATH = "v1/recommendations/brands"
const val RECOMMENDATION_BRAND_V2_PATH = "v2/recommendations/brands"
const val RECOMMENDATION_SETS_PATH = "v1/recommendations/sets"
/**
 * These radar paths have no "v1/gm" prefix, unlike GM_RECOMMENDATION_PATH, so they resolve to a
 * different location under the base URL.
 */
const val GM_RECOMMENDATION_PRODUCT_RADAR_LANDING =
    "recommendations/v1/products/radar-landing"
const val GM_RECOMMENDATION_PRODUCT_RADAR_COVER =
    "recommendations/v1/products/radar-cover"

const val GM_RECOMMENDATION_PATH = "v1/gm/recommendations/v1/{type}/{scenario}"

/**
 * Internal, so only this module can build requests against these endpoints.
 */
internal interface RecommendationService {

    /**
     * The static X-Api-Type header is added to every call of this method. The strategy filter is
     * sent under the plural key "strategies".
     */
    @Headers("X-Api-Type: GM")
    @GET(GM_RECOMMENDATION_PRODUCT_RADAR_COVER)
    suspend fun fetchGMRecommendationRadarCover(
        @Query("correlationId") correlationId: String,
        @Query("gender") gender: GenderType? = null,
        @Query("experiment") experiment: String? = null,
        @Query("strategies") strategies: String? = null,
    ): GMRecommendation

    /**
     * Unlike the cover call, strategy and productIds are required here, so every request carries
     * both. Example: strategy "x" with productIds "a,b" produces "?strategy=x&productIds=a,b"
     * after correlationId.
     */
    @Headers("X-Api-Type: GM")
    @GET(GM_RECOMMENDATION_PRODUCT_RADAR_LANDING)
    suspend fun fetchGMRecommendationRadarLanding(
        @Query("correlationId") correlationId: String,
        @Query("gender") gender: GenderType? = null,
        @Query("experiment") experiment: String? = null,
        @Query("strategy") strategy: String,
        @Query("productIds") productIds: String,
        @Query("size") size: Int? = null,
    ): GMRecommendation

    /**
     * This GM call sets no X-Api-Type header and spells the correlation key "correlation-id".
     * Example: type "products" with scenario "home" requests
     * v1/gm/recommendations/v1/products/home.
     */
    @GET(GM_RECOMMENDATION_PATH)
    suspend fun fetchGMRecommendation(
        @Path("type") type: String,
        @Path("scenario") scenario: String,
        @Query("correlation-id") correlationId: String,
        @Query("gender") gender: GenderType? = null,
        @Query("optout") optOut: Boolean? = null,
        @Query("size") size: Int? = null,
        @Query("experiment") experiment: String? = null,
        @Query("filter") filter: String? = null,
    ): GMRecommendation

    /**
     * Page and page size fall back to the Page defaults, so the page parameters are always present
     * even when the caller passes neither.
     */
    @GET(RECOMMENDATION_PRODUCT_PATH)
    suspend fun fetchRecommendation(
        @Query("strategy-name") strategy: RecommendationStrategy,
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("page-size") count: Int = Page.DEFAULT_SIZE,
        @Query("product-id") productId: String? = null,
        @Query("gender") gender: GenderType? = null,
        @Query("correlation-id") correlationId: String? = null,
        @Query("dlp-id") key: String? = null,
        @Query("url") url: String? = null,
        @Query("experiment") experiment: String? = null,
    ): List<ProductSummary>

    /**
     * Returns a ProductRecommendation wrapper rather than the bare list from the v2 call.
     * countryCode exists only on this version.
     */
    @GET(RECOMMENDATION_PRODUCT_V3_PATH)
    suspend fun fetchRecommendationV3(
        @Query("strategyName") strategy: RecommendationStrategy,
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("pageSize") count: Int = Page.DEFAULT_SIZE,
        @Query("productId") productId: String? = null,
        @Query("gender") gender: GenderType? = null,
        @Query("correlationId") correlationId: String? = null,
        @Query("dlpId") key: String? = null,
        @Query("url") url: String? = null,
        @Query("experiment") experiment: String? = null,
        @Query("countryCode") countryCode: String? = null,
    ): ProductRecommendation

    /**
     * Image size and order are sent only when the caller supplies them.
     */
    @GET(RECOMMENDATION_BRAND_PATH)
    suspend fun fetchRecommendationBrands(
        @Query("strategy-name") strategy: RecommendationBrandStrategy,
        @Query("gender") gender: GenderType? = null,
        @Query("image-size") imageSize: String? = null,
        @Query("image-order") imageOrder: String? = null,
    ): List<RecommendationBrand>

    /**
     * imageSizes and imageOrders default to "480" and "1". Passing null explicitly removes them
     * from the query. pageSize is omitted unless given.
     */
    @GET(RECOMMENDATION_BRAND_V2_PATH)
    suspend fun fetchBrandRecommendation(
        @Query("gender") gender: GenderType? = null,
        @Query("strategyName") strategy: BrandRecommendationStrategy,
        @Query("imageSizes") imageSize: String? = "480",
        @Query("imageOrders") imageOrder: String? = "1",
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("pageSize") count: Int? = null,
    ): BrandRecommendation

    /**
     * The correlation id is optional, so the strategy alone is enough for a request.
     */
    @GET(SEARCH_TERM_RECOMMENDATION_PATH)
    suspend fun fetchSearchTermRecommendation(
        @Query("strategyName") strategy: SearchTermRecommendationStrategy,
        @Query("correlationId") correlationId: String? = null,
    ): SearchTermRecommendation

    /**
     * The page is always sent, but "page-size" is omitted when count is null.
     */
    @GET(RECOMMENDATION_SETS_PATH)
    suspend fun fetchRecommendationSets(
        @Query("strategyName") strategy: SegmentedRecommendationStrategy,
        @Query("experiment") experiment: String? = null,
        @Query("correlationId") correlationId: String? = null,
        @Query("gender") gender: GenderType? = null,
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("page-size") count: Int? = null,
    ): RecommendationSets

}
