/*
 * A lazy initializer that creates the empty LiveData behind
 * OrderDetailViewModel.updateSubscriptionResult when it is first accessed.
 */
package com.raldeno.orderslice.viewmodels

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result

internal object SubscriptionResultInitializer : (() -> MutableLiveData<Event<Result<Unit>>>) {
    override fun invoke(): MutableLiveData<Event<Result<Unit>>> {
        return MutableLiveData()
    }
}
