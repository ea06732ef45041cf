/*
 * Fetches a checkout order's PID data with clearance status and returns a flag plus the model,
 * which is null unless the fetch succeeds. The flag is false when checkout is disabled or when the
 * fetch fails with an error other than PID not found.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.pid.PidException
import com.raldeno.pandakit.uimodel.PidDataModel

internal suspend fun OrderConfirmationViewModel.fetchOrderPidModel(order: CheckoutOrder): Pair<Boolean, PidDataModel?> {
    var pidDataModel: PidDataModel? = null
    if (!isCheckoutEnabled)
        return Pair(first = false, second = pidDataModel)

    return try {
        pidDataModel = pidRepository.fetchOrderPidWithClearanceStatus(order.checkoutId)
        Pair(first = true, second = pidDataModel)
    } catch (e: Exception) {
        Logger.error("Fetch order pid error", e)
        Pair(
            first = when (e.toResponseException(PidException)) {
                is PidException.OrderPidNotFound -> true
                PidException.PidNotFound -> true
                else -> false
            },
            second = pidDataModel
        )
    }
}
