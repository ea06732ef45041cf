/*
 * Turns a promotion Entry and its offers into a CouponUiState for display, mostly by building
 * localized label strings. map is the entry point. It keeps the offers priced in the current
 * locale's currency, sorts them by minimum spend, and passes the first one through discountValue
 * and thresholdLabel. timeLimit builds the countdown or validity-range text. thresholdLabel relies
 * on toChineseDiscount for percentage offers, and timeLimit falls back to formatTimeLimit when no
 * remaining seconds can be parsed. The object keeps no mutable state; the only shared values are
 * the seconds-per-unit constants.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.numberFormat
import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.MyOffer
import com.raldeno.appservice.promo.MyOfferType
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.R
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.utils.floorFormatLabel
import com.raldeno.pandakit.utils.discountLabel
import com.raldeno.pandakit.utils.roundFormatLabel
import com.raldeno.pandakit.utils.toPriceWithCeil
import org.joda.time.DateTime
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max

object CouponUtil {

    /**
     * Seconds per minute, per hour (3600) and per day (86400); timeLimit splits the remaining
     * seconds with these.
     */
    private const val spm = 60
    private const val sph = 60 * spm
    private const val spd = 24 * sph

    /**
     * Promo coupons show only validTo through timeLimitLabel; everything else shows a from-to
     * range through formatRewardTimeLimit.
     */
    fun formatTimeLimit(isPromo: Boolean, validFrom: DateTime?, validTo: DateTime?): String {
        return if (isPromo) {
            timeLimitLabel(validTo)
        } else {
            formatRewardTimeLimit(validFrom, validTo)
        }
    }

    /**
     * Puts the reward label first, then validFrom formatted with flooring and validTo formatted
     * with rounding, joined by " - ".
     */
    fun formatRewardTimeLimit(validFrom: DateTime?, validTo: DateTime?): String {
        return "${localizedString(R.string.pandakit_coupon_center_reward_timelimit)} ${
            validFrom.floorFormatLabel()
        } - ${
            validTo.roundFormatLabel()
        }"
    }

    /**
     * Gives the amount text for the offer: the ceiled price for money-off, or the discountLabel of
     * the percentage for percent-off. It is null for any other type, or when the sub-offer or its
     * value is null.
     */
    fun MyOffer.discountValue(): String? {
        var discountValue: String? = null
        when (type) {
            MyOfferType.OFFER_MONEY_OFF -> {
                discountValue = offerMoneyOff?.discountValue?.let {
                    it.toPriceWithCeil(false).toString()
                }
            }
            MyOfferType.OFFER_PERCENT_OFF -> {
                discountValue = offerPercentOff?.discountPercentage?.let {
                    it.discountLabel
                }
            }
            else -> {
            }
        }
        return discountValue
    }

    /**
     * Turns a percent-off value into a fold figure. It returns null outside the open range 0 to
     * 100; otherwise it takes 100 minus the value, truncates it to an integer, and divides by 10.
     */
    fun Double?.toChineseDiscount(): String? {
        if (this == null || !(this > 0 && this < 100)) {
            return null
        }
        // Truncation happens before dividing, so 15.7 gives 84.3, truncated to 84, then 84 / 10 =
        // 8.4.
        var discountFold = (100 - this).toInt() / 10.0
        return if (discountFold >= 1) {
            // A fractional fold is printed as two digits: 15 gives 8.5, printed as "85".
            if (discountFold - floor(discountFold) > 0) {
                (discountFold * 10).toInt().toString()
            } else {
                // A whole fold prints without decimals: 20 gives 8.0, printed as "8".
                discountFold.toInt().toString()
            }
        } else {
            // Below one fold, 95 gives 0.5, printed as "0.5"; 99.5 truncates to 0 and prints "0".
            if (discountFold.toDouble() == 0.0) "0" else {
                discountFold.toString()
            }
        }
    }

    /**
     * Builds the coupon card state; mode changes the title, the coupon type, the countdown wording
     * and whether maxUsages is filled.
     */
    fun map(
        entry: Entry,
        configurationList: List<CouponConfiguration>?,
        mode: CouponUiState.Mode = CouponUiState.Mode.LOYALTY_CENTER
    ): CouponUiState {
        // Groups offers by uppercased currency code, and types without a currency fall under the
        // null key. A null offer list leaves every offer-derived value below null or empty.
        val groupedOffers = entry.promoOffers?.groupBy {
            when (it.type) {
                MyOfferType.OFFER_MONEY_OFF -> {
                    (it.offerMoneyOff?.currencyCode)?.uppercase(Locale.ROOT)
                }
                MyOfferType.OFFER_PERCENT_OFF -> {
                    (it.offerPercentOff?.currencyCode)?.uppercase(Locale.ROOT)
                }
                MyOfferType.OFFER_PERCENT_OFF_SHIPPING -> {
                    (it.offerPercentOffShipping?.currencyCode)?.uppercase(Locale.ROOT)
                }
                else -> {
                    null
                }
            }
        }
        // Keeps only the group matching the current locale's currency; if the locale has no
        // currency, the lookup key is the empty string.
        val checkSameCurrency =
            (groupedOffers?.get(
                (LocaleUtil.currentLocale.numberFormat().currency?.currencyCode)?.uppercase(
                    Locale.ROOT
                ) ?: ""
            ))
        // Sorts ascending by minimum spend; sortedBy puts null minValues first, so such an offer
        // becomes the first offer.
        val sortedOffers =
            checkSameCurrency?.sortedBy {
                when (it.type) {
                    MyOfferType.OFFER_MONEY_OFF -> {
                        it.offerMoneyOff?.minValue
                    }
                    MyOfferType.OFFER_PERCENT_OFF -> {
                        it.offerPercentOff?.minValue
                    }
                    MyOfferType.OFFER_PERCENT_OFF_SHIPPING -> {
                        it.offerPercentOffShipping?.minValue
                    }
                    else -> {
                        null
                    }
                }
            }
        // The first offer drives the short threshold text, the amount label and myOfferType.
        val offer = sortedOffers?.firstOrNull()
        val thresholdDetail = offer?.let { it.thresholdLabel(true) }
        // Builds full threshold labels for every offer in the group; their inserted strings are
        // merged into detailListSpans, which drops duplicates.
        val thresholdSet = sortedOffers?.mapNotNull {
            it.thresholdLabel(false)
        } ?: emptyList()
        val discountLabel = offer?.let {
            it.discountValue()
        }
        val promoCode = entry.promoCodes?.firstOrNull()?.code
        // Configuration is matched by promotionId equal to the entry's id, and the first match
        // wins.
        val filterConfig = configurationList?.firstOrNull { it.promotionId == entry.id }
        val promoCodeLabel = if (promoCode != null) {
            "${localizedString(R.string.pandakit_coupon_center_coupon_promocode)} $promoCode"
        } else null
        // remainNumberLabel is null when the entry has no parsable remaining seconds.
        val (remainLabel, remainNumberLabel) = entry.timeLimit(mode)
        val isBirthday = checkCouponSource(entry, PromoCode.Source.BR_ACCESS)
        val isWelcome = checkCouponSource(entry, PromoCode.Source.WG_ACCESS)

        // Only loyalty-center mode sets a type; birthday is checked first, so an entry tagged both
        // ways counts as a birthday gift.
        val couponType =
            if (mode == CouponUiState.Mode.LOYALTY_CENTER) {
                when {
                    isBirthday -> {
                        CouponType.BIRTHDAY_GIFT
                    }
                    isWelcome -> {
                        CouponType.WELCOME_GIFT
                    }
                    else -> {
                        null
                    }
                }
            } else {
                null
            }

        val name = if (mode == CouponUiState.Mode.LOYALTY_CENTER) {
            when {
                isBirthday -> localizedString(R.string.pandakit_coupon_birthday_gift)
                isWelcome -> localizedString(R.string.pandakit_coupon_module_welcome_gift)
                else -> null
            }
        } else {
            // Outside loyalty center, entries without a subscription id show displayName, and
            // subscribed ones show name.
            if (entry.subscription?.id == null) entry.displayName else entry.name
        }

        // With a subscription id, the entry's promotionId is used, or an empty string if it is
        // missing; otherwise the entry id is used.
        val promotionId = entry.subscription?.id?.let {
            entry.promotionId ?: ""
        } ?: entry.id

        // maxRedeemAmount is passed through only in COUPON_CENTER_PROMOTION mode and is null
        // otherwise.
        return CouponUiState(entry.id,
            promotionId,
            entry.subscription?.id,
            myOfferType = offer?.type,
            status = entry.status,
            type = couponType,
            mode = mode,
            remainingTime = remainNumberLabel,
            titleLabel = name,
            codeLabel = promoCodeLabel,
            dateLabel = remainLabel,
            detailLabel = localizedString(R.string.pandakit_coupon_center_coupon_detail),
            ctaLabel = localizedString(R.string.pandakit_coupon_center_coupon_ctatitle_use),
            amountLabel = discountLabel,
            availableLabel = thresholdDetail?.first,
            availableLabelSpans = thresholdDetail?.second,
            detailListSpans = thresholdSet.flatMap { it.second }.toSet(),
            configuration = filterConfig,
            validFrom = entry.validFrom,
            validTo = entry.validTo,
            promoCode = promoCode,
            isAccessPromo = entry.isAccessPromo,
            maxUsages = entry.usage?.maxRedeemAmount?.takeIf { mode == CouponUiState.Mode.COUPON_CENTER_PROMOTION }
        )
    }

    /**
     * Returns the threshold text paired with the set of strings inserted into it, or null when a
     * needed value is missing. isSimple picks the short threshold string, which takes only the
     * minimum spend, and free-shipping offers always take that one-argument path. Otherwise
     * money-off uses the ceiled discount and percent-off uses toChineseDiscount as the second
     * argument.
     */
    fun MyOffer.thresholdLabel(
        isSimple: Boolean = false
    ): Pair<String, Set<String>>? {
        var thresholdYear: Int? = null
        var minSpend: Double? = null
        var discountValue: CharSequence? = null
        var isMoneyOffThreshold = false
        var isFreeShip = false
        when (type) {
            MyOfferType.OFFER_MONEY_OFF -> {
                offerMoneyOff?.let {
                    minSpend = it.minValue
                    if (isSimple) {
                        thresholdYear = R.string.pandakit_coupon_center_coupon_threshold
                    } else {
                        thresholdYear = R.string.pandakit_coupon_center_rule_multi_moneyoff_tip
                        discountValue = it.discountValue?.let { price -> price.toPriceWithCeil() }
                    }
                    isMoneyOffThreshold = true
                }
            }
            MyOfferType.OFFER_PERCENT_OFF -> {
                offerPercentOff?.let {
                    minSpend = it.minValue
                    if (isSimple) {
                        thresholdYear = R.string.pandakit_coupon_center_coupon_threshold
                    } else {
                        thresholdYear = R.string.pandakit_coupon_center_rule_multi_percentageoff_tip
                        discountValue = it.discountPercentage?.let { discount ->
                            discount.toChineseDiscount()
                        }
                    }
                }
            }
            MyOfferType.OFFER_PERCENT_OFF_SHIPPING -> {
                offerPercentOffShipping?.let {
                    minSpend = it.minValue
                    thresholdYear = if (isSimple) {
                        R.string.pandakit_coupon_center_coupon_threshold
                    } else {
                        R.string.pandakit_coupon_center_coupon_threshold_freeshipping
                    }
                    isFreeShip = true
                }
            }
            else -> null
        }
        // The returns inside the let blocks leave the function directly; if any let receiver is
        // null, the whole expression yields null.
        return if (isSimple || isFreeShip) {
            thresholdYear?.let { labelRes ->
                minSpend?.let {
                    val minSpend = it.toPriceWithCeil().toString()
                    return localizedString(labelRes, minSpend) to setOf(minSpend)
                }
            }
        } else {
            thresholdYear?.let { labelRes ->
                minSpend?.let { spend ->
                    discountValue?.let { discount ->
                        val minSpend = spend.toPriceWithCeil().toString()
                        val thresholdSet = mutableSetOf(minSpend)
                        // Only money-off adds its amount to the set: a minimum of 100 with 20 off
                        // gives both price strings, while percent-off gives just the minimum
                        // spend.
                        if (isMoneyOffThreshold) {
                            thresholdSet.add(discount.toString())
                        }
                        return localizedString(
                            labelRes, minSpend, discount
                        ) to thresholdSet
                    }
                }
            }
        }
    }

    /**
     * Returns the countdown text and its number, using the largest non-zero unit of remainSeconds.
     * Every mode except COUPON_CENTER_CLAIM uses the coupon reminder strings; that mode uses the
     * claimable ones.
     */
    fun Entry.timeLimit(mode: CouponUiState.Mode = CouponUiState.Mode.LOYALTY_CENTER): Pair<String, String?> {
        val claimCenter = mode != CouponUiState.Mode.COUPON_CENTER_CLAIM
        // Missing or non-integer remainSeconds falls back to formatTimeLimit, which takes the
        // promo path when claimCenter is true, and the number is null.
        return remainSeconds?.toIntOrNull()?.let { remainSeconds ->
            val remainDay = remainSeconds / spd

            val remainHour = (remainSeconds % spd) / sph

            // Minutes are clamped to at least 1, so 59 seconds shows as 1 minute.
            val remainMinute = max(
                ((remainSeconds % spd) % sph) / spm, 1
            )

            val dayLabel: Int
            val hourLabel: Int
            val minuteLabel: Int

            if (claimCenter) {
                dayLabel = R.string.pandakit_coupon_center_coupon_reminder_day
                hourLabel = R.string.pandakit_coupon_center_coupon_reminder_hour
                minuteLabel = R.string.pandakit_coupon_center_coupon_reminder_minute
            } else {
                dayLabel = R.string.pandakit_coupon_center_claimable_reminder_day
                hourLabel = R.string.pandakit_coupon_center_claimable_reminder_hour
                minuteLabel = R.string.pandakit_coupon_center_claimable_reminder_minute
            }

            when {
                // 93784 s is 1 day and 3700 s is 0 days and 1 hour; only the largest unit is
                // shown, never the remainder.
                remainDay > 0 -> {
                    localizedString(dayLabel, remainDay) to remainDay.toString()
                }
                remainHour > 0 -> {
                    localizedString(hourLabel, remainHour) to remainHour.toString()
                }
                else -> {
                    localizedString(minuteLabel, remainMinute) to remainMinute.toString()
                }
            }
        } ?: (formatTimeLimit(claimCenter, validFrom, validTo) to null)
    }

    /**
     * True when any tag's value equals source; null tags count as false.
     */
    private fun checkCouponSource(entry: Entry, source: PromoCode.Source): Boolean {
        return entry.tags?.any {
            it.value == source
        } ?: false
    }
}
