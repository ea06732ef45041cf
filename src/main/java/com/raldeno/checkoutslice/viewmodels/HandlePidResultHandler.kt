/*
 * Turns a PID fetch result into a one-shot Event on the view model's pidNetworkResult LiveData,
 * using postValue so it may run off the main thread.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.pandakit.uimodel.PidDataModel

private class HandlePidResultHandler (private val model: OrderConfirmationViewModel) : (Result<List<PidDataModel>>) -> Unit{
    override fun invoke(result: Result<List<PidDataModel>>) {
        when (result) {
            is Result.Failure -> {
                // Send the failed result to the LiveData
                model.pidNetworkResult.postValue(Event(result))
            }
            else -> {
                // Any non-failure outcome is reported as plain success, and the PID list is
                // dropped, so observers learn only that the fetch worked.
                model.pidNetworkResult.postValue(Event(Result.Success(true)))
            }
        }
    }
}
