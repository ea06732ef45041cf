/*
 * Returns a new, empty LiveData of string events on each call, so no two callers share an
 * instance.
 */
package com.raldeno.homeslice.viewmodels

import androidx.lifecycle.MutableLiveData

import com.raldeno.appkit.common.Event

internal object RemoveTinderItemLiveData : () -> MutableLiveData<Event<String>> {
    override fun invoke(): MutableLiveData<Event<String>> {
        return MutableLiveData<Event<String>>()
    }
}
