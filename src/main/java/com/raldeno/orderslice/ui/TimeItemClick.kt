/*
 * Click handler for a time-slot cell that stores the slot's pickup schedule in the shared
 * selected-schedule state, which DateItemOnClick clears.
 */
package com.raldeno.orderslice.ui

import androidx.compose.runtime.MutableState
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.models.ScheduleTimeSlotUiState

internal class TimeItemClick(
    private val slot: ScheduleTimeSlotUiState,
    private val selectedSchedule: MutableState<OrderReturn.PickupSchedule?>
): () -> Unit {
    override operator fun invoke(): Unit = onClick()

    fun onClick() {
        selectedSchedule.value = slot.pickupSchedule
    }
}
