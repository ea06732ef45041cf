/*
 * Emits Loading while the bag repository fetches the bag, then Success or Failure. Each status is
 * wrapped in an Event.
 */
package com.raldeno.bagslice.viewmodels

import androidx.lifecycle.LiveDataScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.utils.NoInternetException

internal class ReloadingStatusEmitter(private val model: BagViewModel) {
    suspend fun emitReloadingStatus(scope: LiveDataScope<Event<Result<Unit>>>) {
        scope.emit(Event(Result.Loading()))
        try {
            model.bagRepository.fetchBag()
            scope.emit(Event(Result.Success(Unit)))
        } catch (e: Exception) {
            val message = when (e) {
                is NoInternetException -> e.message
                else -> {
                    // For other errors, a known network type other than NONE gives the generic
                    // message. A null or NONE network gives the no-internet message.
                    if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                        CommonException.Generic().message!!
                    } else {
                        NoInternetException().message
                    }

                }
            }
            scope.emit(Event(Result.Failure(message, e)))
        }
    }
}
