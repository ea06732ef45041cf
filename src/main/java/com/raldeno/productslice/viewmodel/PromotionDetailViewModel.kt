/*
 * Builds the promotion detail screen state once, from the promotions passed in the parameters plus
 * cached coupon configurations, and publishes it through LiveData. Promotions are split by
 * redemption method into an auto-applied group and a promo-code group, and each is turned into its
 * own kind of row state. A group only appears when it has entries, and promotions with any other
 * redemption method are left out.
 */
package com.raldeno.productslice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.promo.MyOfferType
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.navigations.PromotionDetailParameter
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.pandakit.uimodel.timeLimitLabel
import com.raldeno.pandakit.utils.discountLabel
import com.raldeno.pandakit.utils.isPercentage
import com.raldeno.pandakit.utils.roundFormatLabel
import com.raldeno.pandakit.utils.toPriceWithCeil
import com.raldeno.productslice.R
import com.raldeno.productslice.model.AutoApplyStyle
import com.raldeno.productslice.model.AutoApplyUiState
import com.raldeno.productslice.model.PromoCodeUiState
import com.raldeno.productslice.model.PromotionDetailUiState
import com.raldeno.productslice.model.PromotionGroupUiState
import kotlinx.coroutines.launch

internal class PromotionDetailViewModel(
    private val params: PromotionDetailParameter,
    private val cachedContentRepository: CachedContentRepository
) : ViewModel() {

    private val mutableUiState: MutableLiveData<PromotionDetailUiState> = MutableLiveData()
    val uiState: LiveData<PromotionDetailUiState> = mutableUiState

    /**
     * A promotion counts as an access promo when any of its tags is in this list.
     */
    private val promoTags = listOf(PromoCode.Tag.WG_ACCESS, PromoCode.Tag.BR_ACCESS)

    /**
     * Runs once per instance in viewModelScope, so uiState holds no value until the configurations
     * have been fetched, and is never set if the view model is cleared first.
     */
    init {
        viewModelScope.launch {
            mutableUiState.value = generateUiState()
        }
    }

    private suspend fun generateUiState(): PromotionDetailUiState {
        // May be null; every configuration lookup below then yields null too.
        val couponConfigurations = cachedContentRepository.getOrRequestCouponConfigurations()
        // ifEmpty { null } turns an empty selection into null, so listOfNotNull later drops the
        // group instead of showing a header with no rows.
        val autoApplyPromotions = params.promotions
            .filter { promo ->
                promo.redemptionMethod == PromoCode.RedemptionMethod.AUTO_APPLY
            }.ifEmpty { null }
        val autoApplyGroupUiState = autoApplyPromotions?.map { promotion ->
            val title = promotion.alias.orEmpty()
            // A blank formatted date becomes null, which leaves the description empty rather than
            // showing the valid text without a date.
            val validDate = promotion.dateTo.roundFormatLabel().takeUnless { it.isBlank() }
            val description = validDate?.let {
                localizedString(R.string.product_pdp_promotions_details_valid, it)
            }.orEmpty()
            // Percentage promotions get the campaign style; all others get the normal style.
            val style = if (promotion.isPercentage()) {
                AutoApplyStyle.CampaignStyle
            } else {
                AutoApplyStyle.NormalStyle
            }
            // Configurations are matched by promotionId; the first match wins, and no match gives
            // null.
            AutoApplyUiState(
                title = title,
                description = description,
                autoApplyStyle = style,
                configuration = couponConfigurations?.firstOrNull { it.promotionId == promotion.promotionId },
                promotionId = promotion.promotionId
            )
        }

        // Same grouping rule as above, applied to promo-code promotions.
        val promotionCodes = params.promotions
            .filter { promo ->
                promo.redemptionMethod == PromoCode.RedemptionMethod.PROMO_CODE
            }.ifEmpty { null }
        val promoCodeGroupUiState = promotionCodes?.map { promotion ->
            val promoCodeInfo = promotion.promoCodes?.firstOrNull()
            val promoType = if (promotion.isPercentage()) {
                MyOfferType.OFFER_PERCENT_OFF
            } else {
                null
            }
            // Percentage promotions show their discount label, others show discountValue rounded
            // up as a price.
            val discount = if (promotion.isPercentage()) {
                promotion.discountLabel
            } else {
                promotion.discountValue.toPriceWithCeil(false).toString()
            }
            // Each coupon is rendered in PROMOTION_DETAIL mode with an availability text built
            // from minThreshold, then wrapped in PromoCodeUiState for the group list.
            CouponUiState(
                "",
                configuration = couponConfigurations?.firstOrNull { it.promotionId == promotion.promotionId },
                titleLabel = promotion.displayName,
                dateLabel = timeLimitLabel(promoCodeInfo?.dateTo),
                amountLabel = discount,
                detailLabel = null,
                availableLabel = localizedString(
                    R.string.pandakit_coupon_center_coupon_threshold,
                    promotion.minThreshold.toPriceWithCeil()
                ),
                promoCode = promoCodeInfo?.code,
                mode = CouponUiState.Mode.PROMOTION_DETAIL,
                isAccessPromo = promotion.tags.orEmpty().any {
                    // Null tags are treated as an empty list, so such a promotion is never marked
                    // as an access promo.
                    it in promoTags
                },
                promotionId = promotion.promotionId,
                myOfferType = promoType,
                ctaLabel = localizedString(R.string.pandakit_coupon_center_coupon_detail)
            ).let(::PromoCodeUiState)
        }

        // The auto-applied group always comes before the promo-code group; with neither kind
        // present, groupList is empty.
        return PromotionDetailUiState(
            groupList = listOfNotNull(
                autoApplyGroupUiState?.let {
                    PromotionGroupUiState(
                        titleResId = R.string.product_pdp_promotions_details_autoapplied,
                        list = it
                    )
                },
                promoCodeGroupUiState?.let {
                    PromotionGroupUiState(
                        titleResId = R.string.product_pdp_promotions_details_promocode,
                        list = it
                    )
                }
            )
        )
    }
}
