/*
 * Order detail row of type PID_ENTRY wrapping a replaceable PidEntryModel.
 */
package com.raldeno.orderslice.models

import com.raldeno.pandakit.uimodel.PidEntryModel

data class OrderDetailPidEntryModel(var model: PidEntryModel) : OrderDetailUIModel(
    OrderDetailModelType.PID_ENTRY
)
