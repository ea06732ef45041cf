/*
 * A lazy initializer that creates the empty LiveData behind OrderDetailViewModel.pidNetworkResult
 * when it is first accessed.
 */
package com.raldeno.orderslice.viewmodels

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result

internal object PidNetworkResultInitializer : (() -> MutableLiveData<Event<Result<Boolean>>>) {
    override fun invoke(): MutableLiveData<Event<Result<Boolean>>> {
        return MutableLiveData()
    }
}
