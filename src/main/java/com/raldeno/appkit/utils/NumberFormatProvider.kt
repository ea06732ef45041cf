/*
 * Hands out NumberFormat instances by style and locale. Simplified Chinese formats are built once,
 * and formats for LocaleUtil.currentLocale are cached until that locale changes. Any other locale
 * gets fresh instances on each call. Cached instances are mutable and callers reconfigure them,
 * which is why NumberFormat_Utils keeps one provider per thread.
 */
package com.raldeno.appkit.utils

import com.raldeno.appkit.utils.NumberFormatStyle.CURRENCY
import com.raldeno.appkit.utils.NumberFormatStyle.NUMBER
import com.raldeno.appkit.utils.NumberFormatStyle.PERCENT
import java.text.NumberFormat
import java.util.Locale

internal class NumberFormatProvider {
    private val currentFormatter by lazy { Formatter() }
    private val formatterCN by lazy {
        Formatter().also {
            it.locale = Locale.SIMPLIFIED_CHINESE
            it.numberFormat = NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE)
            it.currencyFormat = NumberFormat.getCurrencyInstance(Locale.SIMPLIFIED_CHINESE)
            it.percentFormat = NumberFormat.getPercentInstance(Locale.SIMPLIFIED_CHINESE)
        }
    }

    fun getFormat(
        style: NumberFormatStyle = NumberFormatStyle.CURRENCY,
        locale: Locale = Locale.SIMPLIFIED_CHINESE
    ): NumberFormat {
        // currentLocale usually carries a script or an extension, so it does not equal this plain
        // zh_CN and falls through to the next branch.
        return if (locale == Locale.SIMPLIFIED_CHINESE) {
            when (style) {
                NUMBER -> formatterCN.numberFormat!!
                CURRENCY -> formatterCN.currencyFormat!!
                PERCENT -> formatterCN.percentFormat!!
            }
        } else if (locale == LocaleUtil.currentLocale) {
            // Changing the locale clears the cached formats
            if (currentFormatter.locale != locale) {
                currentFormatter.locale = locale
            }
            when (style) {
                NUMBER -> currentFormatter.numberFormat ?: NumberFormat.getNumberInstance(locale)
                    .also { currentFormatter.numberFormat = it }
                // Only the currency style uses currencyLocale: a culture extension of "en-US"
                // yields en_US currency formatting, while numbers and percents follow the locale
                // itself.
                CURRENCY -> currentFormatter.currencyFormat
                    ?: NumberFormat.getCurrencyInstance(locale.currencyLocale)
                        .also { currentFormatter.currencyFormat = it }
                PERCENT -> currentFormatter.percentFormat
                    ?: NumberFormat.getPercentInstance(locale)
                        .also { currentFormatter.percentFormat = it }
            }
        } else {
            when (style) {
                NUMBER -> NumberFormat.getNumberInstance(locale)
                CURRENCY -> NumberFormat.getCurrencyInstance(locale)
                PERCENT -> NumberFormat.getPercentInstance(locale)
            }
        }
    }

    /**
     * Per-locale cache slots. formatterCN fills all three up front and never changes locale, which
     * is what its !! reads rely on.
     */
    class Formatter {
        var locale: Locale? = null
            set(value) {
                field = value
                numberFormat = null
                currencyFormat = null
                percentFormat = null
            }
        var numberFormat: NumberFormat? = null
        var currencyFormat: NumberFormat? = null
        var percentFormat: NumberFormat? = null
    }
}
