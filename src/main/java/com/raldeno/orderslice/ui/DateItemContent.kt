/*
 * Renders one date cell of a lazy list: it reads the date at the given index, compares it with the
 * shared selected-date state, and hands ScheduleDateView a click handler that writes both shared
 * states. Because that state is read here, cells recompose when a click changes it.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.models.ScheduleDateUiState
import com.raldeno.pandakit.utils.isInSameDay

internal class DateItemContent(
    private val list: List<ScheduleDateUiState>,
    private val selectedDate: MutableState<ScheduleDateUiState?>,
    private val selectedSchedule: MutableState<OrderReturn.PickupSchedule?>,
) {
    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        val date = list[index]
        val selectedDateState = selectedDate.value
        // Dates are compared through isInSameDay rather than equality; with no selection the
        // null-safe chain gives null, which is not true, so no cell shows as selected.
        val isSelected = selectedDateState?.date?.isInSameDay(date.date) == true

        // A date with no available time slots is shown disabled.
        ScheduleDateView(
            enabled = date.availableTimeSlots.isNotEmpty(),
            selected = isSelected,
            state = date,
            onClick = DateItemOnClick(date, selectedSchedule, selectedDate)
        )
    }
}
