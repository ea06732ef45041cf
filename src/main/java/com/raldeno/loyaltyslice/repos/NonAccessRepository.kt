/*
 * Wraps Retrofit proxies for the content, promotion and marketing services, all created from the
 * shared ApiClient, to load the data shown to users without access. fetchNonAccessData makes one
 * content search for three view codes and splits the returned page by code, converting each
 * section into typed models. Missing or mismatched sections become empty lists or a null promotion
 * rather than errors. enrollAccess calls the enrollment endpoint and updates a shared onboarding
 * flag, while fetchPromotion and fetchMarketRanking pass straight through to their services. The
 * instance holds no state beyond the service proxies, so its methods can be called in any order.
 */
package com.raldeno.loyaltyslice.repos

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.BWList
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.marketing.MarketRankingByProduct
import com.raldeno.appservice.marketing.MarketingService
import com.raldeno.appservice.promo.PromoService
import com.raldeno.appservice.promo.Promotion
import com.raldeno.loyaltyslice.models.NonAccessData
import com.raldeno.pandakit.content.models.BWPromotion
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.content.models.LoyaltyCenter
import com.raldeno.pandakit.utils.EnrollAccessUtil

private const val GIFT_CARD_CODE = "giftcard"
const val LOYALTY_CENTER_CODE = "loyalty-center"

class NonAccessRepository {
    private val contentService = ApiClient.retrofit.create(ContentService::class.java)
    private val promoService = ApiClient.retrofit.create(PromoService::class.java)
    private val marketingService = ApiClient.retrofit.create(MarketingService::class.java)

    suspend fun enrollAccess() {
        try {
            marketingService.enrollAccess()
            // The flag is set only once the enrollment call has succeeded.
            EnrollAccessUtil.isEnrollAccessOnboardingRequired = true
        }
        catch (e: Exception) {
            // Failures are only logged and never rethrown; a failed enrollment leaves the flag
            // as it was, and the caller reads the user's tier again to see the outcome.
            Logger.error("Non Access Enroll Access fails", e)
        }
    }

    suspend fun fetchNonAccessData(): NonAccessData {
        // One request fetches all three views. The codes in this comma-separated string must match
        // the keys later passed to pageToComponents, since each section is pulled out of this
        // single page by its code.
        val bwPage = contentService.searchContents(
            codes = "loyalty-center,giftcard,coupon_configuration",
            contentTypeCode = ContentType.VIEWS,
        )
        val loyaltyCenterComponents = bwPage.pageToComponents(LOYALTY_CENTER_CODE)
        // The loyalty-center entries are read from a BWList in the first component. If that
        // component is absent or of another type, the as? cast yields null and the result falls
        // back to an empty list. Entries for which convert returns null are dropped by mapNotNull.
        val loyaltyCenter = ((loyaltyCenterComponents?.firstOrNull() as? BWList)?.components ?: null)
            ?.mapNotNull {
                it.convert(LoyaltyCenter::class)
            } ?: emptyList<LoyaltyCenter>()
        val giftCardComponents = bwPage.pageToComponents(GIFT_CARD_CODE)
        // The gift card is converted from the first component directly, with no BWList unwrapping,
        // and stays null when the section is missing.
        val giftCard = (giftCardComponents?.firstOrNull())?.convert(BWPromotion::class)
        val couponComponents = bwPage.pageToComponents("coupon_configuration")
        // Coupon configurations use the same unwrap, convert and filter steps as the loyalty
        // center, with the same empty-list fallback.
        val couponConfiguration =
            ((couponComponents?.firstOrNull() as? BWList)?.components ?: null)
                ?.mapNotNull {
                    it.convert(CouponConfiguration::class)
                } ?: emptyList<CouponConfiguration>()
        return NonAccessData(
            loyaltyCenterList = loyaltyCenter,
            promotion = giftCard,
            configurationList = couponConfiguration,
        )
    }

    suspend fun fetchPromotion(promotionId: String): Promotion {
        return promoService.fetchPromotion(promotionId)
    }

    suspend fun fetchMarketRanking(): List<MarketRankingByProduct> {
        // Ranking is requested for the current account's gender with fixed arguments, in a single
        // call.
        return marketingService.fetchMarketRankingByProducts(
            accountRepo.gender,
            "new_customer",
            1,
            100,
        )
    }
}
