/*
 * Refreshes checkout data with the model's own repositories and the given scope. Any exception
 * goes to the model's checkout error handler rather than propagating.
 */
package com.raldeno.checkoutslice.viewmodels

import kotlinx.coroutines.CoroutineScope

internal suspend fun processPromotionData(model: CheckoutViewModel, initializeCheckoutScope: CoroutineScope) {
    try {
        model.refreshCheckoutData(
            model.checkoutRepository,
            model.paymentRepository, initializeCheckoutScope
        )
    } catch (ex: Exception) {
        model.postCheckoutError(ex)
    }
}
