/*
 * Declares a callback whose default body ignores payment-method promotion updates.
 */
package com.raldeno.checkoutslice.events

interface PaymentMethodPromotionEvent {
    fun onPaymentMethodPromotionUpdated() {
        // do nothing
    }
}
