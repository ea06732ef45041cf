package com.raldeno.pandakit.events

import com.raldeno.appkit.common.Result
import com.raldeno.appservice.address.Address
import com.raldeno.pandakit.navigations.AddressParameter

/**
 * Callers reach the implementation through EventBus rather than holding a direct reference.
 */
interface AddressPreloadEvent {

    /**
     * Request address preloading.
     *
     * @param data the address preload parameter.
     * @param callback callback invoked when preload completed.
     */
    fun requestPreload(data: AddressParameter, callback: (res: Result<List<Address>>) -> Unit)

    /**
     * Cancel address preloading.
     */
    fun cancel()
}
