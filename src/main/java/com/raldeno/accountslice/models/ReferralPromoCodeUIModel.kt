/*
 * Derives display text and colours for one referral promo code card from an optional PromoCode and
 * a few overrides. Every property is a getter, so localized strings, colours and dates are worked
 * out on each access rather than stored. A pending reward count (awaitCount) takes precedence over
 * the code's own state in the headline and subtitle. The isValid constructor flag, not the
 * PromoCode extension of the same name, drives the colours and headline.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.currencySymbol
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.utils.discountLabel
import org.joda.time.DateTimeZone

data class ReferralPromoCodeUIModel(
    val promoCode: PromoCode?,
    val promotionValue: String? = null,
    val awaitCount: Int? = null,
    val isValid: Boolean = true,
) {
    val code: String? get() = promoCode?.promocode
    val description: String? get() = promoCode?.promotionId
    /**
     * A VALUE discount shows the given promotionValue, and a PERCENTAGE discount shows the code's
     * discountLabel. With no promoCode, discountType falls back to VALUE, so promotionValue is
     * still shown.
     */
    val promotionLabel: String?
        get() =
            when (discountType) {
                PromoCode.DiscountType.VALUE -> promotionValue
                PromoCode.DiscountType.PERCENTAGE -> promoCode?.discountLabel
                else -> null
            }
    /**
     * Only VALUE discounts get the current locale's currency symbol. A PERCENTAGE code gets null,
     * so no symbol is paired with its label.
     */
    val currencySymbol: String?
        get() =
            when (discountType) {
                PromoCode.DiscountType.VALUE -> LocaleUtil.currentLocale.currencySymbol
                else -> null
            }
    val accentColor get() = colorInt(if (isValid) R.color.text_gold else R.color.text4)
    val textColor get() = colorInt(if (isValid) R.color.text1 else R.color.text4)

    /**
     * Checked in order: awaitCount set gives the waiting headline with the count filled in.
     * Otherwise a valid code gives the referee or referrer headline. An invalid code gives "used"
     * when used is true, and "expired" when used is false or null.
     */
    val headline: String
        get() =
            awaitCount?.let {
                localizedString(R.string.account_referral_rewards_code_headline_waitng, it)
            } ?: localizedString(
                if (isValid) {
                    if (isReferee) {
                        R.string.account_referral_rewards_code_headline_referee
                    } else {
                        R.string.account_referral_rewards_code_headline_referrer
                    }
                } else if (isUsed) {
                    R.string.account_referral_rewards_code_headline_used
                } else {
                    R.string.account_referral_rewards_code_headline_expired
                },
            )

    /**
     * With awaitCount null and a promoCode present, this is the rules label and rules button text
     * joined by " | ". With neither, it is null.
     */
    val subtitle: String?
        get() =
            awaitCount?.let {
                localizedString(R.string.account_referral_rewards_code_description_waiting)
            } ?: promoCode?.let { "$rulesLabel | $rulesButtonText" }

    /**
     * Both dates are shown in UTC, so a code running Jan 1 to Jan 31 reads the same on every
     * device. If either date is missing, the whole range is null.
     */
    val validityPeriod: String?
        get() {
            val from = promoCode?.dateFrom
            val to = promoCode?.dateTo

            return if (from != null && to != null) {
                "${
                    from.withZone(DateTimeZone.UTC).toString(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern)
                } - ${to.withZone(DateTimeZone.UTC).toString(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern)}"
            } else {
                null
            }
        }

    val promoCodeLabel get() = promoCode?.let { "${localizedString(R.string.pandakit_promo_code)}: ${it.promocode}" }

    val rulesLabel get() = localizedString(R.string.pandakit_promo_code_rules)

    val rulesButtonText get() = localizedString(R.string.pandakit_promo_code_rules_button_text)

    val isReferee get() = promoCode?.source == PromoCode.Source.REFEREE
    val isUsed get() = promoCode?.used == true
    /**
     * Defaults to VALUE, which affects promotionLabel and currencySymbol when promoCode is null.
     */
    val discountType get() = promoCode?.discountType ?: PromoCode.DiscountType.VALUE
}
