package com.raldeno.appkit.utils

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.Days

val DateTime.isoDateString
    get(): String {
        return DateFormatSingleton.formatIsoDateTime(this)
    }

fun DateTime.isSameDay(date: DateTime): Boolean {
    // Compares calendar dates, so 23:00 and 01:00 of the next day are different days.
    return Days.daysBetween(this.toLocalDate(), date.toLocalDate()).days == 0
}

/**
 * Determines whether or not day of the week is weekend (Saturday or sunday)
 */
fun DateTime.isWeekend(): Boolean {
    return this.dayOfWeek == DateTimeConstants.SATURDAY || this.dayOfWeek == DateTimeConstants.SUNDAY
}

/**
 * Calculates the occupied work hours, work days, and return the next recent working date.
 */
fun DateTime.sumWorkDay(hours: Int): DateTime {
    // Full 24-hour steps each add a day and skip a weekend, then the leftover hours are added.
    // Example: Friday 10:00 + 30 goes to Saturday, then Monday 10:00, then 16:00. Zero or negative
    // hours return this unchanged.
    lateinit var date: DateTime
    var remainderHour = hours

    date = this
    while (remainderHour > 0) {
        if (remainderHour >= 24) {
            remainderHour -= 24
            date = date.plusDays(1).recentWorkDay
        } else {
            date = date.plusHours(remainderHour).recentWorkDay
            // Sets the remainder to 0, which ends the loop.
            remainderHour -= remainderHour
        }
    }

    return date
}

/**
 * Returns the actual worked next day,
 * ex: If the day is Saturday, it will return Monday. If friday return same day.
 */
val DateTime.recentWorkDay: DateTime
    get() {
        // Saturday moves two days and Sunday one day, both landing on Monday. The time of day is
        // kept.
        var newDate = this

        if (newDate.isWeekend()) {
            when (newDate.dayOfWeek) {
                DateTimeConstants.SATURDAY -> newDate = newDate.plusDays(2)
                else -> newDate = newDate.plusDays(1)
            }
        }

        return newDate
    }
