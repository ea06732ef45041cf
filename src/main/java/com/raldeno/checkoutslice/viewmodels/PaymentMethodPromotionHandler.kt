/*
 * Unbound method reference that takes the event instance as its first argument.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.checkoutslice.events.PaymentMethodPromotionEvent

internal val PaymentMethodPromotionHandler = PaymentMethodPromotionEvent::onPaymentMethodPromotionUpdated
