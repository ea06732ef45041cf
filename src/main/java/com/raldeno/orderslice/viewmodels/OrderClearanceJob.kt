/*
 * Fetches the PID clearance of an order through the view model's PID repository, returning null
 * for a null id or any exception from the request.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appservice.pid.PidClearance

internal suspend fun fetchOrderClearance(
    id: String?,
    viewModel: OrderDetailViewModel
): PidClearance? {
    if (id == null) return null
    return try {
        with(viewModel) {
            pidRepository.fetchOrderPidClearance(id)
        }
    } catch (_: Exception) {
        null
    }
}
