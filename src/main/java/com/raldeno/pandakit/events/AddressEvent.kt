package com.raldeno.pandakit.events

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appservice.address.Address
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.AddressParameter

/**
 * Cancel address preloading for caller.
 *
 * @see [onAddressPreload]
 */
fun BaseFragment<*>.cancelAddressPreload() {
    // Cancels through the same event interface that onAddressPreload sends requests to.
    EventBus.post(AddressPreloadEvent::class) {
        it.cancel()
    }
}

/**
 * Request address preloading for current address list.
 *
 * @param preData the address preload parameter.
 * @param completion callback invoked when preload completed, by default shows the failure message.
 */
fun BaseFragment<*>.onAddressPreload(preData: AddressParameter, completion: (result: Result<List<Address>>) -> Unit = {
    if (it is Result.Failure) showToast(it.message, R.drawable.ic_warning)
}) {
    // Loading is shown before the request and dismissed in the result callback before completion
    // runs, so completion runs with loading already hidden.
    showLoading(false)
    EventBus.post(AddressPreloadEvent::class) {
        it.requestPreload(preData) { result ->
            dismissLoading(false)
            completion(result)
        }
    }
}
