/*
 * Each call creates a new, empty MutableLiveData with no initial value, holding one-shot Unit
 * result events that report an outcome but no data.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result

private object SubscriptionResultInitializer : () -> MutableLiveData<Event<Result<Unit>>> {
    override fun invoke(): MutableLiveData<Event<Result<Unit>>> {
        return MutableLiveData<Event<Result<Unit>>>()
    }
}
