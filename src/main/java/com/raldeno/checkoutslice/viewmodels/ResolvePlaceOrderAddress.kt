/*
 * Settles the billing address before an order is placed. Credit-card payments update billing from
 * the selected address id and return Unit. Otherwise a billing address is chosen, written to the
 * order only when it differs, and returned, so the return type is Any.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.address.Address
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.pandakit.utils.isGreaterChina

internal suspend fun resolvePlaceOrderAddress(
    model: CheckoutViewModel,
    checkoutAfterValidate: CheckoutOrder,
    selectedShippingAddress: Address,
    selectedPaymentMethod: PaymentMethod
): Any {
    val isCreditCard = model.paymentRepository.selectedPaymentMethod?.isCreditCard ?: false
    if (isCreditCard) {
        model.updateBillingAddress(model.selectedAddressId)
        return Unit
    }
    val billingAddress: Address? = checkoutAfterValidate.billingAddress
    // Greater China shipping with local payment takes the shipping address. Otherwise the order's
    // billing address is used, then an alternative, then the shipping address.
    val matchingBillingAddress: Address = when {
        selectedShippingAddress.isGreaterChina() &&
                selectedPaymentMethod.type == PaymentMethod.Type.LOCAL_PAYMENT -> selectedShippingAddress
        billingAddress != null -> billingAddress
        else -> model.checkoutRepository.fetchAlternativeBillingAddress() ?: selectedShippingAddress
    }
    if (matchingBillingAddress != billingAddress) {
        model.checkoutRepository.updateCheckoutOrderBillingAddress(matchingBillingAddress)
    }
    return matchingBillingAddress
}
