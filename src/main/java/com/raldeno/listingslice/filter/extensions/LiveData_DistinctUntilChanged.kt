package com.raldeno.listingslice.filter.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Creates a new [LiveData] filters values that were passed to[LiveData.setValue] or [LiveData.postValue],
 * by checking the previous and current values.
 *
 * If a new value is not distinct from the previous it will not be posted.
 *
 * */
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    // MediatorLiveData observes its source only while it has active observers.
    val distinctLiveData = MediatorLiveData<T>()

    distinctLiveData.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastValue: T? = null

        override fun onChanged(currentValue: T) {
            // The first value is always emitted, even when it equals the initial null lastValue.
            // Later values are emitted only when they differ by equals.
            val wasInitialized = initialized
            if (!wasInitialized) {
                initialized = true
            }

            if (!wasInitialized || currentValue != lastValue) {
                lastValue = currentValue
                distinctLiveData.value = currentValue
            }
        }
    })

    return distinctLiveData
}
