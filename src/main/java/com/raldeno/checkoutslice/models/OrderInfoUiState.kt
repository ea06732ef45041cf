/*
 * Computes the figures an order summary shows from a checkout order, an optional credit balance
 * and the chosen payment method. Most values are fixed at construction, while creditApplied and
 * shouldShowTaxTip are recomputed on each read.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.pandakit.utils.toPriceString
import java.math.BigDecimal
import kotlin.math.min

data class OrderInfoUiState(
    val checkoutOrder: CheckoutOrder,
    val creditBalanceValue: Double?,
    val selectedPaymentMethod: String,
) {
    /**
     * Null items give a quantity of 0.
     */
    val totalQuantity: Int = checkoutOrder.items?.sumOf { it.quantity } ?: 0
    /**
     * When the credit covers the grand total, the amount due is 0.0. Otherwise, for example a
     * total of 25.0 with a credit of 10.0, the BigDecimal subtraction gives 15.0. A null credit
     * subtracts zero.
     */
    val amountDue: Double = if (creditBalanceValue != null && creditBalanceValue >= checkoutOrder.grandTotal) {
        0.0
    } else {
        BigDecimal.valueOf(checkoutOrder.grandTotal)
            .subtract(BigDecimal(creditBalanceValue ?: 0.0))
            .toDouble()
    }
    val amountDueText: String = amountDue.toPriceString()
    /**
     * With a total of 25.0 and a credit of 40.0, this gives 25.0.
     */
    val creditApplied: Double
        get() = min(creditBalanceValue ?: 0.0, checkoutOrder.grandTotal)

    val shippingFeeText: String = checkoutOrder.totalShippingFee.toPriceString()
    /**
     * Sums the original price times the quantity for each item. Null items give 0.0.
     */
    val originalTotalText: String =
        (checkoutOrder.items?.sumOf { it.originPrice * it.quantity } ?: 0.0).toPriceString()

    val shouldShowTaxTip: Boolean
        get() = checkoutOrder.isTaxTipVisible()
}
