/*
 * Works out which pickup date and time slot should show as selected, using an optional initial
 * schedule and per-date states, and adds parsing, formatting and matching helpers for pickup
 * schedules. The date chosen by selectedDateUiState feeds both index getters, and these getters
 * recompute on every read; only noneSelected is computed once, at construction.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.pandakit.utils.isInSameDay
import org.joda.time.Duration

data class PickupScheduleSelectionUiState(
    val initSelectedSchedule: OrderReturn.PickupSchedule?,
    val dateUiStates: List<ScheduleDateUiState>,
) {
    // No schedule available across all time slots
    val noneSelected = dateUiStates.none {
        it.hasAvailableSlots
    }

    // Date of the initially selected schedule, else the first date with available slots
    val selectedDateUiState: ScheduleDateUiState?
        get() {
            val selectedDate = initSelectedSchedule?.startDate?.let { date ->
                dateUiStates.firstOrNull { it.date.isInSameDay(date) }
            }
            return selectedDate
                ?: dateUiStates.firstOrNull { it.hasAvailableSlots }
        }

    /**
     * indexOfFirst gives -1 when no date matches, and the range check turns that into null.
     */
    val selectedDateIndex: Int?
        get() = dateUiStates.indexOfFirst { selectedDateUiState?.date.isInSameDay(it.date) }
            .takeIf { it in dateUiStates.indices }

    val selectedTimeSlotIndex: Int?
        get() {
            val selectedDateUiState = selectedDateUiState ?: return null
            val timeSlots = selectedDateUiState.availableTimeSlots ?: return null
            // Slots are matched on their start and end fields, not their dates, so a null initial
            // schedule only matches a slot whose start and end are both null.
            return timeSlots.indexOfFirst {
                it.pickupSchedule.isSame(initSelectedSchedule)
            }.takeIf { it in timeSlots.indices }
        }
}

val OrderReturn.PickupSchedule.timeRange: String
    get() = startDate?.let { startDateTime ->
        endDate?.let { endDateTime -> startDateTime.timeRangeTo(endDateTime) }
    }.orEmpty()

val String?.toPickupSchedule: OrderReturn.PickupSchedule?
    get() = this?.let {
        try {
            // Any exception from the adapter yields null instead of propagating.
            moshi.adapter(OrderReturn.PickupSchedule::class.java).fromJson(it)
        } catch (e: Exception) {
            null
        }
    }

fun OrderReturn.PickupSchedule.isMatched(hours: Int): Boolean {
    val startDate = this.startDate
    val endDate = this.endDate
    if (startDate == null || endDate == null)
        return false
    // toStandardHours truncates, so a 90-minute span counts as 1 hour and matches hours = 1.
    return Duration(startDate, endDate).toStandardHours().hours == hours
}

fun OrderReturn.PickupSchedule.isSame(other: OrderReturn.PickupSchedule?) =
    start == other?.start && end == other?.end
