/*
 * Click handler for a date cell that writes into the two MutableState holders shared with
 * DateItemContent; calling it as a function runs onClick.
 */
package com.raldeno.orderslice.ui

import androidx.compose.runtime.MutableState
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.models.ScheduleDateUiState

internal class DateItemOnClick(
    private val date: ScheduleDateUiState,
    private val selectedSchedule: MutableState<OrderReturn.PickupSchedule?>,
    private val selectedDate: MutableState<ScheduleDateUiState?>,
): () -> Unit {
    override operator fun invoke() = onClick()

    // Picking another date clears the previously chosen time slot.
    public fun onClick() {
        selectedSchedule.value = null
        // Clicking the date that is already selected still resets the slot, since nothing compares
        // the dates first.
        selectedDate.value = date
    }
}
