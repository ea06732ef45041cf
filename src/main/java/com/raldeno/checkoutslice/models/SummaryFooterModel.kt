/*
 * Derives the figures for the checkout summary footer from an order and a credit balance: what
 * remains to pay after credit, formatted totals, promotion text and an optional currency estimate.
 * Plain vals are fixed at construction, while get() members recompute on each read. Declaration
 * order matters because hasPromotion reads promotionTip during initialization.
 */
package com.raldeno.checkoutslice.models

import android.text.SpannableStringBuilder
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.formatToString
import com.raldeno.appkit.utils.numberFormat
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.checkoutslice.R
import com.raldeno.pandakit.utils.setCustomTypefaceSpanFor
import com.raldeno.pandakit.utils.toPriceString
import java.math.BigDecimal

data class SummaryFooterModel(
    val checkoutOrder: CheckoutOrder?,
    val creditBalanceValue: Double?,
    var exchangeValue: Double? = null,
) {

    /**
     * Credit below the grand total is subtracted; otherwise nothing is owed. A total of 120.0 with
     * credit 50.0 gives 70.0. Credit of 150.0 or exactly 120.0 gives 0.0, and null credit leaves
     * 120.0.
     */
    val outstandingAmount: Double =
        if (creditBalanceValue == null || creditBalanceValue < checkoutOrder?.grandTotal ?: 0.0) {
            BigDecimal.valueOf(checkoutOrder?.grandTotal ?: 0.0)
                .subtract(BigDecimal(creditBalanceValue ?: 0.0)).toDouble()
        } else {
            0.0
        }

    private val itemsSubtotal = checkoutOrder?.items?.sumOf { it.mkdPrice * it.quantity } ?: 0.0

    private val numberFormat = LocaleUtil.currentLocale.numberFormat()

    val promotionTip = checkoutOrder?.promotionTip

    val promotionTitle
        get() = promotionTip?.msg

    val promotionDescription
        get() = promotionTip?.type

    /**
     * The grand total is shown with no fraction digits, while formattedOutstandingAmount uses the
     * format's default digits.
     */
    val formattedTotal
        get() = numberFormat.formatToString(
            number = checkoutOrder?.grandTotal ?: 0.0,
            fractionDigits = FractionDigits.ZERO
        )

    val formattedOutstandingAmount get() = numberFormat.formatToString(outstandingAmount)

    val hasPromotion = promotionDescription != null && promotionTitle != null

    /**
     * Sums applied credit, discount and items subtotal; for example, 50.0 + 10.0 + 100.0 gives
     * 160.0. A sum of zero or less yields null.
     */
    val totalPriceString get() = with(creditApplied + paidAmount + itemsSubtotal) {
        takeIf { it > 0 }?.toPriceString()
    }

    val hasTaxTip get() = checkoutOrder.isTaxTipVisible()

    val isLocalCurrencyHidden get() = !jurisdiction.isDomestic

    fun buildExchangeEstimation(): SpannableStringBuilder? {
        // Only non-domestic jurisdictions with an exchange value get an estimate. The number is
        // formatted with the simplified Chinese locale and then given a typeface span inside the
        // sentence.
        return if (isLocalCurrencyHidden && exchangeValue != null) {
            val formatValue =
                LocaleUtil.simplifiedChineseLocale().numberFormat().formatToString(exchangeValue ?: 0.0)
            localizedString(
                R.string.checkout_checkout_currency_exchange_estimation,
                formatValue
            ).setCustomTypefaceSpanFor(arrayOf(formatValue))
        } else {
            null
        }
    }

    /**
     * Applied credit is capped at the grand total, so credit of 150.0 against a total of 120.0
     * applies 120.0.
     */
    val creditApplied get() = minOf(creditBalanceValue ?: 0.0, checkoutOrder?.grandTotal ?: 0.0)

    val paidAmount get() = checkoutOrder?.totalDiscount ?: 0.0
}
