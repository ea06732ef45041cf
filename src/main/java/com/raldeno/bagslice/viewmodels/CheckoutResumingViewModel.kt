/*
 * Holds checkout items to resume and exposes them as a one-shot Event through read-only LiveData.
 */
package com.raldeno.bagslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.appservice.checkout.CheckoutRequest

class CheckoutResumingViewModel(val resumingItems: List<CheckoutRequest.Item>?) :
    ViewModel() {
    private val mutableItems = MutableLiveData<Event<List<CheckoutRequest.Item>>>()
    val items: LiveData<Event<List<CheckoutRequest.Item>>>
        get() = mutableItems

    init {
        // A null or empty list posts nothing, so observers of items receive no value at all.
        if (!resumingItems.isNullOrEmpty()) {
            mutableItems.value = Event(resumingItems)
        }
    }
}
