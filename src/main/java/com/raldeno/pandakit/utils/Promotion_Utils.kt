/*
 * Builds percentage labels for promo codes using the current locale's plain number format with no
 * decimals.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.NumberFormatStyle
import com.raldeno.appkit.utils.formatToString
import com.raldeno.appkit.utils.numberFormat
import com.raldeno.appservice.promo.PromoCode

/**
 * A null promo code or null discount value becomes 0, labelled as 0 followed by the percent sign.
 */
val PromoCode?.discountLabel: String get() = (this?.discountValue ?: 0.0).discountLabel

fun PromoCode.isPercentage(): Boolean{
    return this.discountType == PromoCode.DiscountType.PERCENTAGE
}

val Double.discountLabel: String get() = this.localeValue + "%"
val Double.localeValue: String
    get() {
        return LocaleUtil.currentLocale
            .numberFormat(NumberFormatStyle.NUMBER)
            .formatToString(this, FractionDigits.ZERO)
    }
