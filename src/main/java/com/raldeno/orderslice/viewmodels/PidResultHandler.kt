/*
 * Publishes a PID fetch result as an event on the view model, and can be passed in as a plain
 * callback.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.pandakit.uimodel.PidDataModel

internal class PidResultHandler(
    private val model: OrderDetailViewModel
) : (Result<List<PidDataModel>>) -> Unit {

    override fun invoke(result: Result<List<PidDataModel>>) = onResult(result)

    fun onResult(result: Result<List<PidDataModel>>) {
        // Failures pass through unchanged; any other result becomes Success(true), and the list is
        // dropped.
        if (result is Result.Failure) {
            model.pidNetworkResult.value = Event(result)
        } else {
            model.pidNetworkResult.value = Event(Result.Success(true))
        }
    }
}
