/*
 * Renders one time-slot cell of a lazy grid: it reads the slot at the given index, marks it
 * selected when its pickup schedule matches the shared selected schedule, and attaches a
 * TimeItemClick that writes that same state.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.models.ScheduleTimeSlotUiState
import com.raldeno.orderslice.models.isSame

internal class TimeItemContent(
    private val list: List<ScheduleTimeSlotUiState>,
    private val selectedSchedule: MutableState<OrderReturn.PickupSchedule?>,
) {
    @Composable
    fun LazyGridItemScope.ItemContent(index: Int) {
        val slot = list[index]

        // Selection is decided by isSame against the nullable current value, not by equality.
        ScheduleTimeView(
            selected = slot.pickupSchedule.isSame(selectedSchedule.value),
            state = slot,
            onClick = TimeItemClick(slot, selectedSchedule)
        )
    }
}
