package com.raldeno.checkoutslice.events

import com.raldeno.appservice.payment.Installment
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.checkoutslice.models.PaymentCard

/**
 * Payment method, card and installment may be null; shipping option, merchant id and codes may
 * not.
 */
interface InternalCheckoutEvent {
    fun onRetryPayment()

    fun onPaymentCardDeleted(paymentMethod: PaymentMethod?, paymentCard: PaymentCard?)

    fun onPromoCodeDeleted(code: String)

    fun onPaymentMethodChanged(
        paymentMethod: PaymentMethod?,
        installment: Installment?,
        paymentCard: PaymentCard?,
    )

    fun updateShippingOption(shippingOption: ShippingOption, merchantId: String)

    fun onPromoCodeApplied(code: String)
}
