/*
 * Builds the loyalty center screen data and forwards promotion and benefit calls to two Retrofit
 * services. fetchLoyaltyCenterData makes one content search for three codes, then splits the
 * returned page by code into ordered bottom-sheet cards, loyalty center tiles and coupon
 * configuration entries. While building cards it reads the current user from accountRepo to decide
 * whether the exclusive brands card appears. The other methods mostly pass their arguments to
 * PromoService, sometimes reshaping the request or the result, and the repository keeps no state
 * between calls.
 */
package com.raldeno.loyaltyslice.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jsonName
import com.raldeno.appservice.content.BWCustom
import com.raldeno.appservice.content.BWList
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.promo.BenefitSubscription
import com.raldeno.appservice.promo.BenefitSubscriptionRequest
import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.MyPromotion
import com.raldeno.appservice.promo.PromoService
import com.raldeno.appservice.promo.Promotion
import com.raldeno.appservice.user.hasRestrictedBrandsBenefit
import com.raldeno.appservice.user.tier
import com.raldeno.appservice.user.UserTier
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.BrandsHeaderModel
import com.raldeno.loyaltyslice.models.BrandsHeaderUIModel
import com.raldeno.loyaltyslice.models.ContentDataModel
import com.raldeno.loyaltyslice.models.ContentUIModel
import com.raldeno.loyaltyslice.models.CouponTitleModel
import com.raldeno.loyaltyslice.models.CouponTitleUIModel
import com.raldeno.loyaltyslice.models.EventDataModel
import com.raldeno.loyaltyslice.models.EventUIModel
import com.raldeno.loyaltyslice.models.LoyaltyCenterData
import com.raldeno.loyaltyslice.models.PartnerDataModel
import com.raldeno.loyaltyslice.models.PartnerUIModel
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.content.models.LoyaltyCenter

/**
 * Both services default to instances created from ApiClient.retrofit, so callers may pass other
 * implementations.
 */
class LoyaltyCenterRepository(
    private val contentService: ContentService = ApiClient.retrofit.create(ContentService::class.java),
    private val promoService: PromoService = ApiClient.retrofit.create(PromoService::class.java)
) {
    /**
     * Whatever the service returns is discarded, and any exception from the call reaches the
     * caller.
     */
    suspend fun subscribeBenefit(subscriptionCode: String) {
        promoService.subscribeBenefit(
            BenefitSubscriptionRequest(
                subscriptionCode = subscriptionCode
            )
        )
    }

    /**
     * Entries keep the server's order, and the result is null when entries is null, empty or every
     * entry is UNAVAILABLE.
     */
    suspend fun fetchBenefitSubscription(): BenefitSubscription.Entry? {
        // Return the first available entry
        return promoService.fetchBenefitSubscription().entries?.firstOrNull {
            it.status != BenefitSubscription.Status.UNAVAILABLE
        }
    }

    suspend fun fetchLoyaltyCenterData(): LoyaltyCenterData {
        // All three sections are requested together, so a single network call returns one page
        // that is then split by code.
        val rootCodes = "loyalty-center,loyalty-center-detail,$COUPON_CONFIGURATION_CODE"

        val loyaltyContentPage = contentService.searchContents(codes = rootCodes, ContentType.VIEWS)

        // Loyalty center detail(content of cards)
        val loyaltyCenterDetail = loyaltyContentPage.pageToComponents(code = "loyalty-center-detail")
        // Only BWCustom components become cards, and a missing section yields an empty list and no
        // cards.
        val cardDetailViews = loyaltyCenterDetail?.filterIsInstance<BWCustom>().orEmpty()
        val cards = mutableListOf<BottomSheetUIModel>()
        // Position grows only when a card is added, so moduleIndex stays gap-free: if coupons,
        // empty contents, then partners arrive, they get 0 and 1.
        var position = 0
        // Cards follow the server's component order, and an unrecognised customType is skipped
        // without consuming a position.
        cardDetailViews.forEach { cardDetailView ->
            when (cardDetailView.customType) {
                "loyaltyCoupons" -> {
                    val coupons = cardDetailView.convert(CouponTitleModel::class)
                    cards.add(
                        CouponTitleUIModel(title = coupons?.title).apply {
                            moduleIndex = position++
                        }
                    )
                }
                "loyaltyContents" -> {
                    val contents = cardDetailView.convert(ContentDataModel::class)
                    // A failed conversion or an empty item list drops the card instead of showing
                    // an empty section.
                    if (contents != null && !contents.items.isNullOrEmpty()) {
                        cards.add(ContentUIModel(contents).apply {
                            moduleIndex = position++
                        })
                    }
                }

                "loyaltyCooperations" -> {
                    val partners = cardDetailView.convert(PartnerDataModel::class)
                    if (partners != null && !partners.items.isNullOrEmpty()) {
                        cards.add(PartnerUIModel(partners).apply {
                            moduleIndex = position++
                        })
                    }
                }

                "loyaltyActivities" -> {
                    val events = cardDetailView.convert(EventDataModel::class)
                    if (events != null && !events.items.isNullOrEmpty()) {
                        cards.add(EventUIModel(events).apply {
                            moduleIndex = position++
                        })
                    }
                }
                "loyaltyExclusiveBrands" -> {
                    val user = accountRepo.user
                    // restrict brand users can only see these brands,
                    // gold, platinum and private client users can buy these restricted brands
                    val canSeeRestrictedBrands = user != null && user.hasRestrictedBrandsBenefit &&
                        user.tier in listOf(UserTier.GOLD, UserTier.PLATINUM, UserTier.PRIVATE_CLIENT)
                    // All three checks must pass, so a null user or a GOLD user without the
                    // benefit gets no card and no position.
                    if (canSeeRestrictedBrands) {
                        val brands = cardDetailView.convert(BrandsHeaderModel::class)
                        // The title is null if conversion fails, but the card is still added.
                        cards.add(BrandsHeaderUIModel(title = brands?.title).apply {
                            moduleIndex = position++
                        })
                    }
                }
            }
        }

        // Loyalty center(For loyalty center tile card)
        val loyaltyCenter = loyaltyContentPage.pageToComponents(code = "loyalty-center")
        // Only the section's first component is read, and it must be a BWList; children that fail
        // conversion are dropped by mapNotNull.
        val loyaltyCenters = (loyaltyCenter?.firstOrNull() as? BWList)?.components?.mapNotNull { centerJson ->
            centerJson.convert(LoyaltyCenter::class)
        }.orEmpty()

        // Coupon configuration
        val couponConfig = loyaltyContentPage.pageToComponents(code = COUPON_CONFIGURATION_CODE)
        // Same shape as the tiles: first component as a BWList, with unconvertible children
        // skipped.
        val couponConfiguration =
            (couponConfig?.firstOrNull() as? BWList)?.components?.mapNotNull { centerJson ->
                centerJson.convert(CouponConfiguration::class)
            }.orEmpty()

        // Each list may be empty but is never null, because every path ends in orEmpty or an
        // initialised list.
        return LoyaltyCenterData(
            loyaltyCenterList = loyaltyCenters,
            bottomSheetList = cards,
            configurationList = couponConfiguration
        )
    }

    suspend fun fetchMyPromotions(status: List<Entry.Status> = listOf(
        Entry.Status.VALID,
        Entry.Status.CONSUMED,
        Entry.Status.EXPIRED)
    ): MyPromotion {
        // Statuses are sent as their jsonName values joined by commas, so the default three become
        // one comma-separated query value.
        return promoService.fetchMyPromotions(status = status.map { it.jsonName }.joinToString(","))
    }

    suspend fun fetchPromotion(promotionId: String): Promotion {
        return promoService.fetchPromotion(promotionId)
    }
}
