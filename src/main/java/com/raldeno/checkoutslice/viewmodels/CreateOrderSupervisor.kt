/*
 * Runs createOrder inside a supervisorScope, so a failing fetch job does not cancel the caller's
 * scope. Its error reaches createOrder's catch through awaitAll instead.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.pandakit.events.CheckoutCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope

internal suspend fun CoroutineScope.createOrderSupervisor(
    checkoutId: String?,
    items: List<CheckoutRequest.Item>?,
    callback: CheckoutCallback
) {
    supervisorScope { createOrder(checkoutId, items, callback) }
}
