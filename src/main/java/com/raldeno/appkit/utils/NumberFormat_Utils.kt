/*
 * Formats numbers per locale through a per-thread NumberFormatProvider. It also replaces the
 * fullwidth yen sign '￥' with '¥' in every result.
 */
package com.raldeno.appkit.utils

import com.raldeno.appkit.utils.NumberFormatStyle.CURRENCY
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

private val numberFormatProvider = object : ThreadLocal<NumberFormatProvider>() {
    override fun initialValue() = NumberFormatProvider()
}

internal fun NumberFormat.formatToString(
    number: Number,
    fractionDigits: FractionDigits = FractionDigits.MEDIUM,
    rounding: RoundingMode = RoundingMode.HALF_UP
): String {
    // Digit counts come from the FractionDigits ordinal, with minimum equal to maximum, so output
    // has a fixed number of decimals. These settings stay on the shared cached instance.
    this.minimumFractionDigits = fractionDigits.ordinal
    this.maximumFractionDigits = fractionDigits.ordinal
    this.roundingMode = rounding
    return getFormatCurrencySymbol(format(number))
}

/**
 * A locale whose culture extension is "en-US" maps to en_US; with no extension or a malformed
 * code, the receiver itself is returned.
 */
val Locale.currencyLocale: Locale
    get() = this.currencyCulture
        ?.let { LocaleUtil.fromCultureCode(it) }
        ?: this

val Locale.currencySymbol: String?
    get() = numberFormat().currency
        ?.getSymbol(this.currencyLocale)
        ?.let { getFormatCurrencySymbol(it) }

private fun getFormatCurrencySymbol(currencyCode: String) : String {
    return currencyCode
        .replace('￥', '¥')
}

fun Locale.numberFormat(style: NumberFormatStyle = CURRENCY): NumberFormat {
    return numberFormatProvider.get()?.getFormat(style, this) as NumberFormat
}
