package com.raldeno.pandakit.events

import com.raldeno.appservice.checkout.CheckoutRequest

interface CheckoutEvent {

    /**
     * Where checkout starts; SettingEvent.Source.Checkout also carries it with the pending
     * checkout request.
     */
    enum class Source {
        BAG, PDP
    }

    /**
     * Checkout by items or bagId
     * @param source the source of checkout
     * @param bagId the bag id to check out
     * @param items the items to check out
     * @param callback notified with the checkout outcome
     */
    fun requestCheckout(
        source: Source,
        bagId: String?,
        items: List<CheckoutRequest.Item>?,
        callback: CheckoutCallback
    )
}
