package com.raldeno.pandakit.repos

import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.currencySymbol
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.promo.AffiliatePromotions
import com.raldeno.appservice.promo.BenefitSubscriptionRequest
import com.raldeno.appservice.promo.PromoService
import com.raldeno.appservice.promo.Promotion
import kotlin.math.roundToInt
import retrofit2.Response

class PromoRepository(
    private val promoService: PromoService = ApiClient.retrofit.create(PromoService::class.java)
) {

    /**
     * Caches the money-off offer per promotion for this instance.
     */
    private val offersByPromotion = mutableMapOf<ReferralPromotionId, Promotion.Offer?>()

    suspend fun subscribeToBenefit(subscriptionCode: String?) {
        promoService.subscribeBenefit(BenefitSubscriptionRequest(subscriptionCode))
    }

    suspend fun fetchAffiliatePromotions(): Response<AffiliatePromotions> {
        try {
            return promoService.fetchAffiliatePromotions()
        } catch (e: Exception) {
            Logger.error("Fail to fetch affiliate promotions", e)
            // The error is logged and then rethrown, so callers still handle the failure.
            throw e
        }
    }

    /**
     * Fetch referral promotion to get the value (referral bonus) which is configured in the promotion setting
     */
    suspend fun fetchReferralPromotionValue(promotionId: ReferralPromotionId =
                                                    ReferralPromotionId.REFERRER): Int? {

        // A cached offer is reused only while its money-off currency matches the current
        // jurisdiction's currency code, ignoring case. Otherwise the promotion is fetched again.
        val offer = offersByPromotion[promotionId]?.takeIf {
            it.offerMoneyOff?.currencyCode?.equals(jurisdiction.currencyCode, true) == true
        } ?: try {
            promoService.fetchPromotion(promotionId.rawValue).offers?.find {
                it.type == Promotion.OfferType.OFFER_MONEY_OFF
            }.also {
                // The result is stored even when no money-off offer exists, but a null entry fails
                // the check above and causes a refetch.
                offersByPromotion[promotionId] = it
            }
        } catch (e: Exception) {
            Logger.debug("fetch referral promotion fails", e)
            // A failed fetch clears the cached offer before rethrowing, so an offer for another
            // currency is not kept.
            offersByPromotion[promotionId] = null
            throw e
        }

        // round the discount value, for example 9.99 -> 10
        return offer?.offerMoneyOff?.discountValue?.roundToInt()
    }

    /**
     * Fetch referral promotion to get the value (referral bonus) which is configured in the promotion setting
     * And then generate the value with currency symbol, for example: $10
     */
    suspend fun fetchReferralPromotionValueWithCurrencySymbol(promotionId: ReferralPromotionId =
                                                                  ReferralPromotionId.REFERRER): String? {
        val value = fetchReferralPromotionValue(promotionId)

        // A null, zero or negative value gives null instead of a string like "$0".
        return value?.takeIf { it > 0 }?.let {
            val currencySymbol = LocaleUtil.currentLocale.currencySymbol
            "${currencySymbol}${it}"
        }
    }
}
