/*
 * Sends the selected pid to the pid repository under the checkout id only when a pid is required
 * and one is selected. Failures are logged, not rethrown.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.checkout.CheckoutOrder

suspend fun updateOrderPid(model: CheckoutViewModel, checkoutOrder: CheckoutOrder) {
    if (model.isPidRequired) {
        model.selectedPid?.id?.let { id ->
            try {
                model.pidRepository.updateCheckOrderPid(orderId = checkoutOrder.checkoutId, pid = id)
            } catch (excp: Exception) {
                Logger.error("Checkout Update Order Pid error", excp)
            }
        }
    }
}
