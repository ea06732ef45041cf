/*
 * Builds the data for an account "me" screen from several Retrofit services, a SearchRepository
 * and the shared accountRepo. fetchMePage downloads the "me-page" content and turns each component
 * into a list of typed models, chosen by customType. It then takes the first list holding each
 * model type to fill a MePage. Most other methods wrap one service call and turn failures into
 * null, 0 or a fallback value. fetchOrderItems, fetchOrderSummaries and fetchRecommendations let
 * exceptions reach the caller. The designer count reads accountRepo's cached preferences and
 * fetches them only when the cache is null or empty.
 */
package com.raldeno.accountslice.repos

import com.raldeno.accountslice.models.Campaign
import com.raldeno.accountslice.models.LoyaltyTier
import com.raldeno.accountslice.models.MePage
import com.raldeno.accountslice.models.NonAccessRewards
import com.raldeno.accountslice.models.WalletCarouselBanner
import com.raldeno.accountslice.models.WalletCreditCoupon
import com.raldeno.accountslice.models.WalletGridBanner
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.BWCustom
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWList
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.order.OrderItems
import com.raldeno.appservice.order.OrderService
import com.raldeno.appservice.order.OrderSummaries
import com.raldeno.appservice.privatedomain.PrivateDomainProfile
import com.raldeno.appservice.privatedomain.PrivateDomainService
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.promo.PromoService
import com.raldeno.appservice.recommendation.RecommendationService
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.appservice.user.UserPreference
import com.raldeno.pandakit.repos.fetchCoupons
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import java.util.concurrent.CancellationException

class MeRepository {
    /**
     * Each MeRepository instance creates its own service proxies from the shared
     * ApiClient.retrofit, once, at construction.
     */
    private val contentService: ContentService =
        ApiClient.retrofit.create(ContentService::class.java)
    private val searchRepository: SearchRepository = SearchRepository()
    private val privateDomainService: PrivateDomainService =
        ApiClient.retrofit.create(PrivateDomainService::class.java)
    private val orderService: OrderService =
        ApiClient.retrofit.create(OrderService::class.java)
    private val promoService: PromoService =
        ApiClient.retrofit.create(PromoService::class.java)
    private val recommendationService: RecommendationService =
        ApiClient.retrofit.create(RecommendationService::class.java)

    suspend fun fetchMePage(): MePage? {
        // 1.Fetch me page
        val mePageContent = try {
            contentService.searchContents("me-page", ContentType.VIEWS)
        } catch (e: Exception) {
            Logger.error("Failed to fetch me page", e)
            return null // return if failed to fetch me page
        }

        // 2.Convert to MePage
        return try {
            // If pageToComponents yields null, the let below is skipped and the result is null.
            // Each top-level component becomes a list of models or null, and mapNotNull drops the
            // nulls, so filteredComponents is a list of lists.
            mePageContent.pageToComponents()?.mapNotNull { component ->
                return@mapNotNull when (component) {
                    is BWCustom -> convertCustom(component)
                    is BWList -> {
                        // Only BWCustom children with one of these four customTypes are kept.
                        // Other children fall to else because the safe cast gives a null
                        // customType. A BWList with no matches still yields an empty list, which
                        // later matches no type search.
                        val res: List<BWCustomizable> =
                            mutableListOf<BWCustomizable>().also { list ->
                                component.components.forEach {
                                    val convertedComponent =
                                        when ((it as? BWCustom)?.customType) {
                                            "walletGridBanners" -> it.convert(
                                                WalletGridBanner::class
                                            )

                                            "campaigns" -> it.convert(
                                                Campaign::class
                                            )

                                            "loyaltyTiers" -> it.convert(
                                                LoyaltyTier::class
                                            )

                                            "walletCarouselBanners" -> it.convert(
                                                WalletCarouselBanner::class
                                            )

                                            else -> null
                                        }
                                    // convert may return null, and such children are skipped
                                    // rather than added.
                                    if (convertedComponent != null) {
                                        list.add(convertedComponent)
                                    }
                                }
                            }

                        res
                    }

                    else -> null
                }
            }?.let { filteredComponents ->
                // Map to MePage
                val nonAccessRewards =
                    (filteredComponents.firstOrNull { it.any { it is NonAccessRewards } } as? List<NonAccessRewards>)
                        ?.firstOrNull()
                val loyaltyTiers =
                    filteredComponents.firstOrNull { it.any { it is LoyaltyTier } } as? List<LoyaltyTier>
                val campaign =
                    (filteredComponents.firstOrNull { it.any { it is Campaign } } as? List<Campaign>)?.firstOrNull()
                val walletCarouselBanners =
                    filteredComponents.firstOrNull { it.any { it is WalletCarouselBanner } } as? List<WalletCarouselBanner>
                val walletGridBanners =
                    filteredComponents.firstOrNull { it.any { it is WalletGridBanner } } as? List<WalletGridBanner>
                val walletCreditCoupon =
                    (filteredComponents.firstOrNull { it.any { it is WalletCreditCoupon } } as? List<WalletCreditCoupon>)
                        ?.firstOrNull()
                MePage(
                    nonAccessRewards,
                    loyaltyTiers,
                    campaign,
                    walletCarouselBanners,
                    walletGridBanners,
                    walletCreditCoupon
                )
            }
        } catch (e: Exception) {
            // Any exception thrown while converting or mapping is logged the same way as a
            // download failure, and the page becomes null.
            Logger.error("Failed to fetch me page", e)
            null
        }
    }

    suspend fun fetchFavouriteDesignersCount(): Int {
        // A successful fetch that still leaves no preferences simply produces a count of 0.
        if (accountRepo.getPreferences().isNullOrEmpty()) {
            try {
                accountRepo.fetchPreferences()
            } catch (e: Exception) {
                return 0
            }
        }

        return favouriteDesignersCount()
    }

    /**
     * Reads only the cached preferences, with no network call. It sums the value counts of entries
     * whose code is a women, men or kids favourite-designers code, and entries with null values
     * add 0. For example, 3 women and 2 kids designers give 5.
     */
    fun favouriteDesignersCount(): Int {
        var count = 0

        accountRepo.getPreferences()?.let { preferences ->
            preferences.filter {
                it.code in setOf(
                    UserPreference.Code.WOMEN_FAVOURITE_DESIGNERS.toString(),
                    UserPreference.Code.MEN_FAVOURITE_DESIGNERS.toString(),
                    UserPreference.Code.KIDS_FAVOURITE_DESIGNERS.toString()
                )
            }.forEach {
                count += it.values?.size ?: 0
            }
        }

        return count
    }

    suspend fun fetchOrderItems(): OrderItems {
        // No try block, so network or parsing errors propagate to the caller.
        return orderService.fetchOrderItems()
    }

    suspend fun fetchOrderSummaries(): OrderSummaries {
        return orderService.fetchOrderSummaries()
    }

    suspend fun fetchPrivateDomainProfile(): PrivateDomainProfile? {
        return try {
            // The correlation id from appConfig is sent with the request.
            privateDomainService.fetchPrivateDomainProfile(
                correlationId = appConfig.correlationId
            )
        } catch (e: Exception) {
            Logger.error("Fetch Private Domain Profile Fails", e)
            null
        }
    }

    suspend fun fetchMyPromotionsCount(): Int? {
        return try {
            promoService.fetchCoupons().let {
                // Elvis binds tighter than >, so this reads (totalItems ?: 0) > 0. A total of 4
                // returns 4, while 0 or a missing total returns null, the same as a failure.
                if (it.totalItems ?: 0 > 0) it.totalItems else null
            }
        } catch (e: Exception) {
            null;
        }
    }

    suspend fun fetchMyRewardPackagesCount(): Int? {
        return try {
            // Only totalItems is read, so one item per page is requested.
            promoService.fetchMyRewardPackages(pageSize = 1).let {
                if (it.totalItems ?: 0 > 0) it.totalItems else null
            }
        } catch (e: Exception) {
            null;
        }
    }

    suspend fun fetchRecommendations(page: Int): List<ProductSummary> {
        // The page number is passed through, with gender from accountRepo; exceptions are not
        // caught here.
        return recommendationService.fetchRecommendation(
            strategy = RecommendationStrategy.ME_RECOMMENDATION,
            page = page,
            gender = accountRepo.gender
        )
    }

    /**
     * Returns the total count reported by the first recently-viewed page, as text. On any failure
     * the caller's current display value is used instead, and cancellation and empty results are
     * just not logged.
     */
    suspend fun fetchRecentlyViewedProductsCount(recentlyViewProductsCount: String): String {
        try {
            return searchRepository.fetchProductsPage(
                dataSource = ProductListDataSource.recentlyViewed,
                pageSize = 100
            )
                .products.totalItems.toString()
        } catch (e: Exception) {
            if (e is CancellationException || e is EmptyProductsException) {
                // Cancelled searches and empty results are not logged
            } else {
                Logger.error("Fetch Recently Viewed Products Count Fails", e)
            }
        }

        // Fallback: "--" in any letter case becomes "0", and any other value such as "7" is
        // returned unchanged.
        return if (recentlyViewProductsCount.equals("--", true)) "0" else recentlyViewProductsCount
    }

    //region PRIVATE
    private fun convertCustom(component: BWCustom): List<BWCustomizable>? {
        // Top-level customs become a one-element list so their shape matches BWList results.
        // Unknown types or a null convert result give null, which fetchMePage's mapNotNull drops.
        return when (component.customType) {
            "walletCreditCoupon" -> component.convert(WalletCreditCoupon::class)
            "nonAccessRewardsV2" -> component.convert(NonAccessRewards::class)
            else -> null
        }?.let {
            listOf(it)
        }
    }
    //endregion
}
