/*
 * Singleton schedule-selection callback that takes a PickupSchedule and ignores it, since invoke
 * forwards to an empty onScheduleSelected.
 */
package com.raldeno.orderslice.ui

import com.raldeno.appservice.order.OrderReturn

internal object PreviewOnScheduleSelected : (OrderReturn.PickupSchedule) -> Unit {
    override operator fun invoke(p1: OrderReturn.PickupSchedule) = onScheduleSelected(p1)

    fun onScheduleSelected(it: OrderReturn.PickupSchedule) {
    }
}
