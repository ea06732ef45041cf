package com.raldeno.checkoutslice.events

import com.raldeno.appservice.payment.Installment
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.checkoutslice.models.PaymentCard

/**
 * Payment method, card and installment may be null when tracked; shipping option, merchant id and
 * codes may not.
 */
interface InternalCheckoutEvent {
    fun trackCheckoutStarted()

    fun trackPaymentMethodSelected(paymentMethod: PaymentMethod?, paymentCard: PaymentCard?)

    fun trackPaymentCodeSelected(code: String)

    fun trackInstallmentSelected(
        paymentMethod: PaymentMethod?,
        installment: Installment?,
        paymentCard: PaymentCard?,
    )

    fun trackShippingOptionSelected(shippingOption: ShippingOption, merchantId: String)

    fun trackPromoCodeApplied(code: String)
}
