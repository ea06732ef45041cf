/*
 * Fetches an order's PID together with its clearance status. A null id or a failed request gives
 * null. Failures other than a missing order PID or a missing PID also clear the view model's
 * loadPending.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.pid.PidException
import com.raldeno.pandakit.uimodel.PidDataModel

internal suspend fun fetchPid(id: String?, viewModel: OrderDetailViewModel) :PidDataModel?{

        if (id == null) return null
       return try {
            with(viewModel) {
                pidRepository.fetchOrderPidWithClearanceStatus(id)
            }
        } catch (e: Exception) {
            // The error is mapped to a PidException before the check below.
            val ex = e.toResponseException(PidException)
            // errors other than a missing pid turn off pending loading
           if (!(ex is PidException.OrderPidNotFound || ex == PidException.PidNotFound)) {
                viewModel.loadPending = false
            }
            null
       }
}
