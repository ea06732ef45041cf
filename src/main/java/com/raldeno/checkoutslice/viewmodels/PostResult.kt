/*
 * Reduces a PID result to an event that keeps a failure unchanged and turns any other outcome into
 * Success(true).
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.pandakit.uimodel.PidDataModel

internal fun CheckoutViewModel.postResult(it: Result<List<PidDataModel>>) {
    if (it is Result.Failure) {
        defaultPidResult.postValue(Event(it))
    } else {
        defaultPidResult.postValue(Event(Result.Success(true)))
    }
}
