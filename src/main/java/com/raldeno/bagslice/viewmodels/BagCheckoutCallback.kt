/*
 * Relays checkout outcomes for a fixed list of bag items back to the bag view model. onResult
 * records checkout analytics and posts the order result as an event, and onSuccess refreshes the
 * bag.
 */
package com.raldeno.bagslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.pandakit.events.CheckoutCallback

class BagCheckoutCallback(
    private val model: BagViewModel,
    private val items: List<Bag.Item>,
    private val promoCode: String?
) : CheckoutCallback {
    override fun onResult(result: Result<CheckoutOrder>) {
        Logger.debug("Order Created")
        model.analytics_onCheckout(items, result)
        model.checkoutOrder.postValue(Event(result))
    }

    override fun onSuccess(checkoutOrder: CheckoutOrder?) {
        Logger.debug("Payment success! $promoCode || $items")
        // With a promo code the whole bag reloads; otherwise only the checked-out items are
        // deleted, by id.
        if (promoCode != null) {
            model.reload(true)
        } else {
            val ids = items.map { it.id }.toSet()
            model.deleteItems(ids)
        }
    }
}
