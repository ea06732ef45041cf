/*
 * Each call creates a new, empty MutableLiveData with no initial value, holding one-shot Boolean
 * result events.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result

private object PidNetworkResultInitializer : () -> MutableLiveData<Event<Result<Boolean>>> {
    override fun invoke(): MutableLiveData<Event<Result<Boolean>>> {
        return MutableLiveData<Event<Result<Boolean>>>()
    }
}
