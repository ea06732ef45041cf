package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.pandakit.uimodel.PidDataModel

private fun CheckoutViewModel.postResult(it: Result<List<PidDataModel>>) {
    // A failure is forwarded unchanged; any other result becomes Success(true), dropping the list.
    if (it is Result.Failure<*>) {
        defaultPidResult.p(Event(it))
    } else {
        defaultPidResult.p(Event(Result.Success(true)))
    }
}
