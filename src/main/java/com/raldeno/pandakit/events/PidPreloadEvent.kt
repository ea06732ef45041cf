package com.raldeno.pandakit.events

import com.raldeno.appkit.common.Result
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.uimodel.PidDataModel

/**
 *
 * PidPreloadEvent requests preloading of pid data
 *
 */
interface PidPreloadEvent {
    /**
     * preload pid data for the given source
     *
     * @param sourceType the business source
     * @param selectedPid the id of current selected pid
     * @param checkoutOrderId the checkout order id
     * @param callback target callback with result of the pid data model
     */
    fun onPidPreload(
        sourceType: PidSourceType,
        selectedPid: String? = null,
        checkoutOrderId: Int?,
        callback: (Result<List<PidDataModel>>) -> Unit,
    )

    /**
     * cancel preload
     */
    fun cancelPidPreload()
}
