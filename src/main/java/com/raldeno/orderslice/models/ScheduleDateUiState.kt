/*
 * Models one pickup day with its time slots and a two-line label: relative day, then weekday name.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.orderslice.R
import com.raldeno.pandakit.utils.isInSameDay
import org.joda.time.DateTime

data class ScheduleDateUiState(
    val date: DateTime,
    val availableTimeSlots: List<ScheduleTimeSlotUiState>,
) {
    val hasAvailableSlots: Boolean = availableTimeSlots.isNotEmpty()
    /**
     * Fixed at construction, so today/tomorrow reflects the clock then, not when it is shown.
     */
    val displayText: String = "${getDateLabel()}\n${date.toString("EEEE")}"

    fun getDateLabel(): String {
        val now = DateTime.now()
        return when {
            date.isInSameDay(now) -> localizedString(R.string.order_order_detail_today)
            date.isInSameDay(now.plusDays(1)) -> localizedString(R.string.order_order_detail_tomorrow)
            else -> date.toString(DatePattern.NATURAL_DATE.pattern)
        }
    }
}
