/*
 * Wraps a pickup schedule, reading its time range once at construction.
 */
package com.raldeno.orderslice.models

import com.raldeno.appservice.order.OrderReturn

data class ScheduleTimeSlotUiState(val pickupSchedule: OrderReturn.PickupSchedule) {
    val timeRange: String = pickupSchedule.timeRange
}
