/*
 * Declares a Retrofit interface for promotion, reward-package, benefit-subscription and affiliate
 * endpoints, with each path held in a top-level constant. Most calls reuse their path constant in
 * an `X-Api-Endpoint` header, so the header carries the unexpanded route template rather than the
 * final URL. Every method is a suspend function. Those typed with a plain body throw on non-2xx
 * responses; those returning `Response` leave status handling to the caller.
 */
package com.raldeno.appservice.promo

import com.raldeno.appservice.models.Page
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

const val MY_PROMOTION_PATH = "v1/my/promotions"
const val PROMOTION_PATH = "v1/promotions/{promotion-id}"
const val MY_REWARD_PACKAGES_PATH = "v1/my/reward-packages" // this is for fetch reward package
const val MY_REWARD_PACKAGE_CLAIMS_PATH = "v1/my/reward-package-claims" // this is for claiming reward package
const val AFFILIATES_PROMOTION_PATH = "v1/affiliates/promotions"

const val BENEFIT_SUBSCRIPTION_PATH = "v1/my/benefit-subscriptions"

interface PromoService {
    /**
     * Null `page` and `pageSize` are left out of the query by Retrofit, so the server applies its
     * own paging.
     */
    @GET(MY_PROMOTION_PATH)
    @Headers("X-Api-Endpoint: $MY_PROMOTION_PATH")
    suspend fun fetchMyPromotions(
        @Query("status") status: String = "valid",
        @Query("sort") sort: String = "startDate:desc",
        @Query("offerTypes") offerTypes: String = "offerMoneyOff",
        @Query("page") page: Int? = null,
        @Query("page-size") pageSize: Int? = null,
    ): MyPromotion

    @GET(PROMOTION_PATH)
    @Headers("X-Api-Endpoint: $PROMOTION_PATH")
    suspend fun fetchPromotion(@Path("promotion-id") promotionId: String): Promotion

    /**
     * Reuses the `MyPromotion` response type and sends no endpoint header; it asks for page
     * `Page.DEFAULT_NUMBER` of 20 claimable entries by default.
     */
    @GET(MY_REWARD_PACKAGES_PATH)
    suspend fun fetchMyRewardPackages(
        @Query("status") status: String = Entry.Status.CLAIMABLE.toString(),
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("page-size") pageSize: Int = 20,
    ): MyPromotion

    /**
     * `Response<Unit>` exposes the status code without reading a body.
     */
    @POST(MY_REWARD_PACKAGE_CLAIMS_PATH)
    suspend fun claimRewardPackage(@Body request: ClaimRewardPackageRequest): Response<Unit>


    @POST(BENEFIT_SUBSCRIPTION_PATH)
    @Headers("X-Api-Endpoint: $BENEFIT_SUBSCRIPTION_PATH")
    suspend fun subscribeBenefit(@Body request: BenefitSubscriptionRequest)

    @GET(BENEFIT_SUBSCRIPTION_PATH)
    @Headers("X-Api-Endpoint: $BENEFIT_SUBSCRIPTION_PATH")
    suspend fun fetchBenefitSubscription(): BenefitSubscription

    /**
     * On error, the body of the returned `Response` is null.
     */
    @GET(AFFILIATES_PROMOTION_PATH)
    suspend fun fetchAffiliatePromotions(): Response<AffiliatePromotions>

}
