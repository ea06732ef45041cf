package com.raldeno.pandakit.events

import com.raldeno.pandakit.navigations.PIDType
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.uimodel.PidDataModel

/**
 *
 * PidEvent is behavior about pid actions
 *
 */
interface PidEvent {

    /**
     * select the specified pid for the target event
     *
     * @param pidDataModel the pid data
     * @param source the business source this pid used
     */
    fun onSelectPid(pidDataModel: PidDataModel?, source: PidSourceType) {}

    /**
     *
     * action on a pid form
     * @param action ADD, EDIT, DELETE
     * @param source the business source this pid used
     * @param pidDataModel the pid data
     * @param pidType the pid type
     */
    fun onPidFormAction(
        action: PidFormAction,
        source: PidSourceType,
        pidDataModel: PidDataModel? = null,
        pidType: PIDType = PIDType.ID
    ) {
    }
}
