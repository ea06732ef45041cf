/*
 * Loads shipping options for an id and reports the outcome as an Event on the checkout model's
 * notice result. Success carries the id. Any exception becomes a failure whose message is chosen
 * by its cause.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.utils.NoInternetException

internal suspend fun preloadShippingOptions(
    shippingOptionsViewModel: ShippingOptionsViewModel,
    id: String,
    model: CheckoutViewModel
) {
    try {
        shippingOptionsViewModel.loadData(id)
        model.noticeContentResult.value = Event(Result.Success(id))

    } catch (excp: Exception) {
        model.noticeContentResult.value = Event(
            Result.Failure(
                when {
                    excp is NoInternetException -> {
                        excp.message
                    }
                    // A failure that is not a NoInternetException still reports no internet when
                    // the device's network type is unknown or NONE.
                    Device.networkType == null || Device.networkType == NetworkType.NONE -> {
                        NoInternetException().message
                    }
                    else -> {
                        CommonException.Generic().message!!
                    }
                }
            )
        )
    }
}
