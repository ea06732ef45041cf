/*
 * Handles a checkout event by requesting a checkout from the bag source with the given promo code
 * and items. It passes a callback that reports back to the view model.
 */
package com.raldeno.bagslice.viewmodels

import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.pandakit.events.CheckoutEvent

internal class CheckoutStarter(
    private val promoCode: String?,
    private val checkoutItems: List<CheckoutRequest.Item>,
    private val model: BagViewModel,
    private val bagItems: List<Bag.Item>
) : (CheckoutEvent) -> Unit {
    override fun invoke(event: CheckoutEvent) {
        val callback = BagCheckoutCallback(model, bagItems, promoCode)
        event.requestCheckout(CheckoutEvent.Source.BAG, promoCode, checkoutItems, callback)
    }
}
