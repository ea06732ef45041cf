/*
 * Formats prices for display in the current locale and answers simple price questions, such as
 * whether a product is on sale or which text color a price needs. Most helpers go through
 * toPriceString with their own digit count and rounding mode.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.formatToString
import com.raldeno.appkit.utils.currencySymbol
import com.raldeno.appkit.utils.numberFormat
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.pandakit.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Defaults differ from toPriceString: no decimals and FLOOR, so 19.99 becomes 19.
 */
fun Double.toPriceWithoutCurrency(
    fractionDigits: FractionDigits = FractionDigits.ZERO,
    roundingMode: RoundingMode = RoundingMode.FLOOR,
): CharSequence {
    return this.toPriceString(fractionDigits = fractionDigits, roundingMode = roundingMode, withCurrency = false)
}

/**
 * A null receiver with a non-null strike-through price also counts as different and gets red.
 */
fun Double?.getDisplayPriceColorRes(strikeThruPrice: Double?): Int {
    return if ((strikeThruPrice != null && this != strikeThruPrice)) R.color.text_red else R.color.text1
}

val Int?.orZero: Int get() = this ?: 0

val Double?.orZero: Double get() = this ?: 0.0

val Double?.twoDigitDecimalFormat: Double?
    get() {
        if (this == null) return null
        // Building the BigDecimal from the decimal string keeps 1.005 as written, so HALF_UP gives
        // 1.01. Locale.ROOT keeps '.' as the separator so the formatted text parses back to a
        // Double.
        val bigDecimal = BigDecimal(this.toString())
            .setScale(2, RoundingMode.HALF_UP)
        return DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
            .format(bigDecimal)
            ?.toDoubleOrNull()
    }


/**
 * Both branches end in the current price with no decimals, whether or not a discount applies.
 */
val ProductSummary.priceDiscountText: CharSequence
    get() {
        val priceString = if (price < priceWithoutDiscount) {
            price.toPriceString(fractionDigits = FractionDigits.ZERO)
        } else {
            null
        }
        return priceString ?: price.toPriceString(fractionDigits = FractionDigits.ZERO)
    }

/**
 * The pre-discount price, meant to be shown struck through, exists only while price is below
 * priceWithoutDiscount; otherwise null.
 */
val ProductSummary.priceText: CharSequence?
    get() {
        return if (price < priceWithoutDiscount) {
            priceWithoutDiscount.toPriceString(fractionDigits = FractionDigits.ZERO)
        } else {
            null
        }
    }

val Double.toPrice: CharSequence get() = toPriceString(fractionDigits = FractionDigits.ZERO)

val Double.toPriceWithFloor: CharSequence
    get() = toPriceString(fractionDigits = FractionDigits.ZERO, roundingMode = RoundingMode.FLOOR)

fun Double.toPriceString(
    locale: Locale = LocaleUtil.currentLocale,
    fractionDigits: FractionDigits = FractionDigits.MEDIUM,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    withCurrency: Boolean = true
): String {
    var priceString = locale.numberFormat().formatToString(this, fractionDigits, roundingMode)
    if (!withCurrency) {
        // Without currency, the locale's symbol is stripped and the leftover spacing trimmed.
        priceString = priceString.replace(locale.currencySymbol ?: "", "").trim()
    }
    return priceString
}

/**
 * Null is priced as 0, and CEILING rounds any fraction up, for example 9.2 to 10.
 */
fun Double?.toPriceWithCeil(withCurrency: Boolean = true): CharSequence {
    return (this ?: 0.0).toPriceString(
        fractionDigits = FractionDigits.ZERO,
        roundingMode = RoundingMode.CEILING,
        withCurrency = withCurrency
    )
}
/**
 * The excluding-taxes discount wins whenever it is non-null, even if it is zero. The
 * including-taxes discount is checked only when it is null, and a null receiver gives false.
 */
fun ProductPrice?.isOnSale() = this?.discountExclTaxes?.isPositive()
    ?: this?.discountInclTaxes?.isPositive() ?: false

fun Double.isPositive() = this > 0.0
