/*
 * Clamps the value to 0..100 and formats (100 − value)/10: 25 gives 7.5 with SHORT digits, and 30
 * gives 7 with ZERO digits.
 */
package com.raldeno.appkit.utils

/**
 * convert a discount number to a discount string
 */
val Number.discountStr: String
    get() {
        val discount = 100 - 0.0.coerceAtLeast(100.0.coerceAtMost(this.toDouble()))
        return LocaleUtil.currentLocale.numberFormat(NumberFormatStyle.NUMBER)
            .formatToString(
                discount / 10,
                if (discount % 10 == 0.0) FractionDigits.ZERO else FractionDigits.SHORT
            )
    }
