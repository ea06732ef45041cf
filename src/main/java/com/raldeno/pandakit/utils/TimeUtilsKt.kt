package com.raldeno.pandakit.utils

import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.taskcenter.models.DateRange

val DateRange.displayRange: String?
    get() {
        val start = startDate
        val end = endDate
        // If either date is missing, the whole range is null.
        if (start == null || end == null) return null
        // The range is joined by a bare hyphen with no spaces.
        return start.toString(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern) + "-" + end.toString(
            DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern
        )
    }

/**
 * Converts a long value in milliseconds to a time label in the format "HH:mm:ss".
 * @return The time label in the format "HH:mm:ss".
 */
val Long.timeLabelWithHour: String
    get() {
        // Sub-second parts are dropped, and negative input gives negative fields.
        val totalSeconds = this / 1000
        // Hours are not capped at 24; 90061000 ms gives "25:01:01".
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

/**
 * Converts a long value in milliseconds to a time label in the format "mm:ss".
 * @return The time label in the format "mm:ss".
 */
val Long.timeLabelWithoutHour: String
    get() {
        val totalSeconds = this / 1000
        // Minutes are not capped at 60; 3725000 ms gives "62:05".
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }
