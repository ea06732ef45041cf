/*
 * Creates a new, empty LiveData holder for one-shot boolean results on each call.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result

internal val DefaultPidResultFactory: () -> MutableLiveData<Event<Result<Boolean>>> = { MutableLiveData() }
