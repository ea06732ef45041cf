/*
 * Turns a reward detail model into an ordered list of display items, and builds coupon display
 * state from a promotion. buildUIModels reads the model's fields in a fixed order (image, title,
 * content, terms, call to action, coupon) and adds an item only when its data is present, so list
 * order is screen order. createCouponUIModel picks the promotion's lowest-threshold offer, chooses
 * the call-to-action kind and label from the coupon type and birthday, and wraps the resulting
 * CouponUiState.
 */
package com.raldeno.loyaltyslice.models

import android.net.Uri
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.promo.Promotion
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.ui.view.CouponCTAType
import com.raldeno.pandakit.uimodel.CouponType
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.pandakit.utils.UserTierInfo
import com.raldeno.pandakit.utils.toPriceWithCeil
import org.joda.time.DateTime

sealed class RewardDetailUIModel {

    class ImageModel(val url: String) : RewardDetailUIModel()

    class TitleModel(val title: String) : RewardDetailUIModel()

    class ContentModel(val content: String) : RewardDetailUIModel()

    class TCModel(
        val tcTitle: String, val tcContent: String,
    ) : RewardDetailUIModel()

    class CTAModel(
        val ctaTitle: String,
        val ctaLink: Uri,
    ) : RewardDetailUIModel()

    class CouponUIModel(val couponUiState: CouponUiState) : RewardDetailUIModel() {
        companion object {
            private fun getGiftLabel(couponType: CouponType): String {
                return if (couponType == CouponType.WELCOME_GIFT) {
                    localizedString(R.string.loyalty_access_landing_coupon_module_welcome_gift)
                } else {
                    localizedString(R.string.loyalty_access_landing_coupon_module_birthday_gift)
                }
            }

            fun createCouponUIModel(
                promotion: Promotion,
                couponType: CouponType,
                birthday: DateTime?,
                promotionID: String?,
                configuration: CouponConfiguration?,
            ): CouponUIModel {
                // The offer with the lowest threshold is shown on the coupon
                val offerSortedByMinValue = promotion.offers?.sortedBy { it.offerMoneyOff?.minValue }
                // sortedBy places null minValue first, so with thresholds 50, 20 and null the
                // null-threshold offer is chosen; a null or empty offer list leaves offer null.
                val offer = offerSortedByMinValue?.firstOrNull()
                val ctaType: CouponCTAType
                val couponDiscountValue = offer?.offerMoneyOff?.discountValue.toPriceWithCeil(false).toString()
                // Null when there is no offer or the offer has no money-off part, so the coupon
                // then shows no threshold line.
                val couponSubTitle = offer?.offerMoneyOff?.let {
                    localizedString(
                        R.string.loyalty_access_landing_coupon_module_threshold,
                        it.minValue.toPriceWithCeil()
                    )
                }

                val ctaLabelResId: Int

                // A welcome gift is always unavailable. Every other type takes the birthday path:
                // with no birthday the user is asked to fill it in and sees the unlock label, and
                // with a birthday the coupon shows as pending.
                if (couponType == CouponType.WELCOME_GIFT) {
                    ctaType = CouponCTAType.UNAVAILABLE
                    ctaLabelResId = R.string.loyalty_coupon_center_coupon_ctatitle_invalid
                } else {
                    if (birthday == null) {
                        ctaType = CouponCTAType.FILL_BIRTHDAY
                        ctaLabelResId = R.string.pandakit_coupon_unlock
                    } else {
                        ctaType = CouponCTAType.UNAVAILABLE
                        ctaLabelResId = R.string.pandakit_coupon_pending
                    }
                }

                val state = CouponUiState(
                    id = promotionID,
                    type = couponType,
                    titleLabel = getGiftLabel(couponType),
                    detailLabel = localizedString(R.string.pandakit_coupon_center_coupon_detail),
                    ctaLabel = localizedString(ctaLabelResId),
                    amountLabel = couponDiscountValue,
                    availableLabel = couponSubTitle,
                    configuration = configuration,
                    brCTAType = ctaType,
                )
                // Set after construction, and left null when no tier info or primary color exists.
                state.tintColor = UserTierInfo.get()?.primaryColor?.colorInt()

                return CouponUIModel(state)
            }
        }
    }

    companion object {
        fun buildUIModels(model: RewardDetailModel?): List<RewardDetailUIModel> {
            // A null model gives an empty list.
            val result = mutableListOf<RewardDetailUIModel>()
            model?.apply {
                if (!image.isNullOrBlank()) {
                    result.add(ImageModel(image))
                }
                if (!title.isNullOrBlank()) {
                    result.add(TitleModel(title))
                }
                if (!content.isNullOrBlank()) {
                    result.add(ContentModel(content))
                }
                // Copied into locals so the null checks below smart-cast them to non-null for the
                // constructor.
                val tcTitleContent = tcTitle
                val tcContentContent = tcContent
                // Terms appear only when both title and content are non-blank; one alone is
                // dropped.
                if (!tcTitleContent.isNullOrBlank() && !tcContentContent.isNullOrBlank()) {
                    result.add(TCModel(tcTitle = tcTitleContent, tcContent = tcContentContent))
                }
                val ctaTitleContent = ctaTitle
                val ctaLinkUrl = ctaLink
                // The call to action needs both a label and a link; the link string is parsed into
                // a Uri only after this check.
                if (!ctaTitleContent.isNullOrBlank() && !ctaLinkUrl.isNullOrBlank()) {
                    result.add(CTAModel(ctaTitleContent, Uri.parse(ctaLinkUrl)))
                }

                // The coupon state is taken as is and always comes last, after all text items.
                coupon?.run { result.add(CouponUIModel(this)) }
            }
            return result
        }
    }
}
