/*
 * Turns an optional money-off offer into display text for the early-enroll row. Each value is
 * computed once at construction and falls back to empty when the offer or its field is null.
 */
package com.raldeno.loyaltyslice.models

import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.currencySymbol
import com.raldeno.appservice.promo.Promotion
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.utils.annotatedString
import com.raldeno.pandakit.utils.toPriceString
import com.raldeno.pandakit.utils.toPriceWithoutCurrency

class NonAccessEarlyEnrollModel(
    offerMoneyOff: Promotion.Offer.OfferMoneyOff? = null,
    val rewardTips: AnnotatedString? = null,
) : NonAccessModel(R.layout.view_early_enroll) {

    val currencySymbol: String = LocaleUtil.currentLocale.currencySymbol ?: ""

    val priceText : String = offerMoneyOff?.discountValue?.toPriceWithoutCurrency()?.toString().orEmpty()

    /**
     * The minimum spend is formatted with no fraction digits, inserted into the threshold string
     * and passed again to annotatedString. A missing minValue gives an empty AnnotatedString.
     */
    val thresholdText : AnnotatedString =
        offerMoneyOff?.minValue?.toPriceString(fractionDigits = FractionDigits.ZERO)
            ?.let { price ->
                localizedString(R.string.loyalty_nonaccess_landing_coupon_threshold, price).annotatedString(price)
            } ?: AnnotatedString("")
}
