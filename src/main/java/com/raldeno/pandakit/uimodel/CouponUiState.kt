/*
 * Holds the display state of one coupon card and derives its colors, icons, tag, button style, CTA
 * type and text, padding and bolded date label from its mode, status and offer fields. Constructor
 * fields carry the coupon data, and Moshi generates a JSON adapter for them. Body values such as
 * isClaimed, ctaEnabled and textColor are computed once at construction, so later changes to
 * status or other var fields do not update them. List flags, tintColor and isDetailExpanded are
 * set from outside and read by the resolver methods. Top-level extensions classify promo entries
 * and offer types and build time-limit labels.
 */
package com.raldeno.pandakit.uimodel

import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.colorStateList
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.Entry.Status
import com.raldeno.appservice.promo.MyOfferType
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier
import com.raldeno.pandakit.R
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.ui.view.CouponCTAType
import com.raldeno.pandakit.utils.hasBirthday
import com.raldeno.pandakit.utils.roundFormatLabel
import com.raldeno.pandakit.utils.setCustomTypefaceSpanFor
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class CouponUiState(
    val id: String?,
    val promotionId: String? = null,
    val subscriptionId: String? = null,
    val subscriptionCode: String? = null,
    var status: Status? = null,
    val type: CouponType? = null,
    val myOfferType: MyOfferType? = null,
    val mode: Mode? = null,
    val remainingTime: String? = null,
    val titleLabel: String?,
    var codeLabel: String? = null,
    var dateLabel: String? = null,
    val endDateLabel: String? = null,
    val detailLabel: String?,
    var ctaLabel: String? = null,
    val amountLabel: String? = null,
    val availableLabel: String?,
    val availableLabelSpans: Set<String>? = null,
    val configuration: CouponConfiguration? = null,
    var isUsedUp: Boolean = false,
    var isSubscribed: Boolean = false,
    val isDetailShowed: Boolean = false,
    val detailListSpans: Set<String>? = null,
    val validFrom: DateTime? = null,
    val validTo: DateTime? = null,
    val brCTAType: CouponCTAType? = null,
    val promoCode: String? = null,
    val isAccessPromo: Boolean = true,
    var maxUsages: Int? = null
) : Parameterized {

    val isPromoCodeMode = mode == Mode.PROMO_CODE
    val isPromotionDetailMode = mode == Mode.PROMOTION_DETAIL
    val isLoyaltyCenterMode = mode == Mode.LOYALTY_CENTER
    /**
     * The range is inclusive at both ends, and the check runs once, so a coupon built before
     * validFrom stays false after that moment.
     */
    val isBirthdayOffer = validFrom != null && validTo != null
            && (DateTime.now() in (validFrom..validTo)) && hasBirthday
    /**
     * A null myOfferType is handled by the nullable extension below, which returns false.
     */
    val shippingOffer = type == CouponType.FREE_SHIPPING || myOfferType.isPercentOffShipping
    /**
     * Body properties are outside the primary constructor, so data-class equals, hashCode and copy
     * ignore them, and copy resets them to their defaults.
     */
    var isSelected: Boolean = false
    /** Position flags set by the list that shows the coupon (first / last row). */
    var isFirst: Boolean = false
    var isLast: Boolean = false
    val isClaimed = mode == Mode.COUPON_CENTER_CLAIM && status == Status.CLAIMED
    val isCouponCenterMode = mode in listOf(Mode.COUPON_CENTER_PROMOTION, Mode.COUPON_CENTER_CLAIM)
    val styledAvailableLabel = availableLabel?.setCustomTypefaceSpanFor(availableLabelSpans.orEmpty())

    enum class Mode {
        LOYALTY_CENTER, COUPON_CENTER_PROMOTION, COUPON_CENTER_CLAIM, PROMO_CODE, PROMOTION_DETAIL
    }

    val textColor = R.color.text4.colorInt()
    var tintColor: Int? = null
    /**
     * A null status counts as available, so the CTA is enabled unless status is EXPIRED or
     * CONSUMED or brCTAType is UNAVAILABLE.
     */
    var ctaEnabled = !isExpiredOrConsumed() && brCTAType != CouponCTAType.UNAVAILABLE

    /**
     * Any non-null codeLabel, even an empty one, selects text1; only a null label falls back to
     * resolveTintColor.
     */
    fun resolveCodeColor() = codeLabel?.let { R.color.text1.colorInt() } ?: resolveTintColor()
    /**
     * Order matters: a COUPON_CENTER_PROMOTION is also list mode, so the unavailable check must
     * come first for it to get textColor.
     */
    fun resolveBackgroundColor() = when {
        isUnavailableCenterPromotion() -> textColor
        isCouponListMode() -> R.color.fill1.colorInt()
        else -> tintColor
    }
    /**
     * Claimed wins first; among unavailable center promotions, CONSUMED gets its own icon and
     * EXPIRED gets the expired one.
     */
    fun getStatusIcon(): Int? = when {
        isClaimed -> R.drawable.coupon_status_claimed
        isUnavailableCenterPromotion() -> when (status) {
            Status.CONSUMED -> R.drawable.coupon_status_consumed
            else -> R.drawable.coupon_status_expired
        }
        else -> null
    }
    fun getGradientColors() : IntArray? {
        return when {
        // Only list-mode cards that are still available get the three-stop gradient; callers get
        // null otherwise.
        isCouponListMode() && !isUnavailableCenterPromotion() -> intArrayOf(
            R.color.fill1.colorInt(),
            R.color.coupon_gradient_light.colorInt(),
            R.color.fill1.colorInt()
        )
        else -> null
    }
    }
    fun isShippingApplied() = shippingOffer && isUsedUp
    fun isUnavailableCenterPromotion() =
        mode == Mode.COUPON_CENTER_PROMOTION && isExpiredOrConsumed()

    fun isExpiredOrConsumed() = status in listOf(Status.EXPIRED, Status.CONSUMED)
    fun isCouponListMode() = isCouponCenterMode || isPromoCodeMode || isPromotionDetailMode

    fun getTagDrawable() : Drawable? {
        // Branches are tried in order; outside list modes, a used-up shipping offer shows the
        // unavailable tag, and otherwise the current user's tier picks the tag, with no user or an
        // unlisted tier giving no drawable.
        val drawableId = when {
            isUnavailableCenterPromotion() -> R.drawable.ic_access_coupon_tag_unavailable
            isCouponListMode()-> R.drawable.ic_access_coupon_tag_default
            isPromotionDetailMode -> null
            isShippingApplied() -> R.drawable.ic_access_coupon_tag_unavailable
            else -> when (accountRepo.user?.tier) {
                UserTier.BRONZE -> R.drawable.ic_access_coupon_tag_bronze
                UserTier.SILVER -> R.drawable.ic_access_coupon_tag_silver
                UserTier.GOLD -> R.drawable.ic_access_coupon_tag_gold
                UserTier.PLATINUM -> R.drawable.ic_access_coupon_tag_platinum
                UserTier.PRIVATE_CLIENT -> R.drawable.ic_access_coupon_tag_pc
                else -> null
            }
        }
        return drawableId?.drawable()
    }

    /**
     * Example: PROMO_CODE mode, no shipping offer, brCTAType null falls through to false, so
     * getButtonBackground gives the secondary background.
     */
    fun isPrimaryButton() = when {
        isCouponCenterMode -> status in listOf(Status.CLAIMABLE, Status.EXPIRED, Status.CONSUMED)
        isLoyaltyCenterMode -> isExpiredOrConsumed()
        (shippingOffer && !isSubscribed) || brCTAType != null || isShippingApplied() -> true
        else -> false
    }

    /**
     * Shipping offers that are already used up are drawn at 30 percent opacity.
     */
    fun getDisabledAlpha() = if (isShippingApplied()) 0.3f else 1f

    /**
     * Outside the coupon center, an explicit brCTAType overrides everything; an unsubscribed
     * shipping offer gets SUBSCRIBE before the used-up check, so a used-up but unsubscribed one
     * still shows SUBSCRIBE.
     */
    fun resolveCtaType() = when {
        isCouponCenterMode -> when (status) {
            Status.CLAIMABLE -> CouponCTAType.CLAIM_REWARD_PACKAGE
            else -> CouponCTAType.PLP
        }
        else -> when {
            brCTAType != null -> brCTAType
            isPromoCodeMode -> CouponCTAType.CHECKOUT_PROMO
            shippingOffer && !isSubscribed  -> CouponCTAType.SUBSCRIBE
            shippingOffer && isUsedUp -> CouponCTAType.NONE
            else -> CouponCTAType.PLP
        }
    }

    fun getButtonBackground() = if (isPrimaryButton()) R.drawable.bg_btn_primary.drawable()
    else R.drawable.bg_btn_secondary_coupon.drawable()

    fun getButtonTextColor() = if (isPrimaryButton()) {
        R.color.btn_primary_text_selector.colorStateList()
    } else R.color.btn_generic_text_selector.colorStateList()

    /**
     * Both center modes use localized status text, with null or CLAIMED status getting the use
     * title; other modes return ctaLabel as given, which may be null.
     */
    fun resolveCtaText(): String? = if (isCouponCenterMode || isLoyaltyCenterMode) {
        when (status) {
            Status.CLAIMABLE -> R.string.pandakit_coupon_center_coupon_ctatitle_claim
            Status.CONSUMED -> R.string.pandakit_coupon_center_coupon_ctatitle_consumed
            Status.EXPIRED -> R.string.pandakit_coupon_center_coupon_ctatitle_expired
            else -> R.string.pandakit_coupon_center_coupon_ctatitle_use
        }.localizedString()
    } else ctaLabel

    fun resolveTintColor(): Int? {
        // Without remaining time the fixed text1 color is used; with it, tintColor, which stays
        // null until set.
        return when (remainingTime) {
            null -> R.color.text1.colorInt()
            else -> tintColor
        }
    }

    // Bolds the remaining time inside the date label; claimed coupons show no date label.
    fun getBoldedDateLabel(): CharSequence? {
        if (isClaimed) return null
        val time = remainingTime
        val label = dateLabel
        val bolded = if (time != null && label != null) {
            // indexOf returns -1 when the time is absent, which fails the range check and keeps
            // the plain label; example: label "Ends in 3 days" with time "3 days" gives index 8
            // and bolds 8 to 14.
            val index = label.indexOf(time)
            if (index in (0 until label.length)) label.boldSpan(index, index + time.length) else label
        } else null
        // When either value is null, the unstyled dateLabel, possibly null, is returned.
        return bolded ?: dateLabel
    }

    /**
     * PROMOTION_DETAIL mode returns an all-zero Rect; other modes get a larger top inset when the
     * detail is expanded.
     */
    fun getPadding() = Rect().apply {
        if (!isPromotionDetailMode) {
            left = R.dimen.spacing_S_PLUS.dimen()
            top = if (isDetailExpanded) R.dimen.spacing_S_PLUS.dimen()
            else R.dimen.spacing_XXS.dimen()
            right = R.dimen.spacing_S_PLUS.dimen()
            bottom = R.dimen.spacing_XS_PLUS.dimen()
        }
    }

    /**
     * Read by getPadding at each call, so changes take effect on the next padding request.
     */
    var isDetailExpanded = false
}

/**
 * True only when the entry has a tag whose value is WG_ACCESS or BR_ACCESS; a null entry or null
 * tags gives false.
 */
val Entry?.isAccessPromo: Boolean
    get() =
        this?.tags?.any {
            it.value == PromoCode.Source.WG_ACCESS || it.value == PromoCode.Source.BR_ACCESS
        } ?: false

val MyOfferType?.isPercentOff: Boolean
    get() = this == MyOfferType.OFFER_PERCENT_OFF

val MyOfferType?.isPercentOffShipping: Boolean
    get() = this == MyOfferType.OFFER_PERCENT_OFF_SHIPPING

/**
 * Joins the localized time-limit prefix and the date label with one space.
 */
fun timeLimitLabel(dateLabel: String) =
    "${localizedString(R.string.pandakit_coupon_center_coupon_timelimit)} $dateLabel"

/**
 * Formats the date with roundFormatLabel, then builds the same prefixed label.
 */
fun timeLimitLabel(dateTime: DateTime?) = timeLimitLabel(dateTime.roundFormatLabel())
