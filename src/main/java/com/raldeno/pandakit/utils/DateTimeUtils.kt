/*
 * Joda-Time helpers that format nullable DateTimes as labels (empty string for null), count days
 * until a time, check whether the user's birthday has passed this year, and compare days by their
 * formatted text.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.common.accountRepo
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Hours
import kotlin.math.ceil

const val DATE_PATTERN_YYYY_MM_DD = "yyyy-MM-dd"

fun DateTime?.floorFormatLabel(pattern: String = DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern, timeZone: DateTimeZone = DateTimeZone.getDefault()) = this?.withZone(timeZone)?.toString(pattern)
    ?: ""

fun DateTime?.roundFormatLabel(pattern: String = DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern) = this?.withZone(DateTimeZone.getDefault())?.let {
    // Times before noon in the default zone get the previous day's label, so 09:00 on the 5th
    // gives the 4th's label.
    if (it.hourOfDay < 12) it.minusDays(1) else it
}?.toString(pattern)
    ?: ""

val DateTime.roundUpDaysSinceNow: Int
    get() = ceil((Hours.hoursBetween(DateTime.now(), this).hours / 24f)).coerceAtLeast(1f).toInt()

fun isAfterBirthday(): Boolean {
    val dob = accountRepo.user?.dateOfBirth
    if (dob != null) {
        val now = DateTime.now()
        val dobThisYear = dob.withZone(now.zone)
        return now.monthOfYear > dobThisYear.monthOfYear || now.monthOfYear == dobThisYear.monthOfYear && now.dayOfMonth >= dobThisYear.dayOfMonth
    }
    return false
}

fun DateTime?.isInSameDay(other: DateTime?, thisTimeZone: DateTimeZone = DateTimeZone.getDefault(), otherTimeZone: DateTimeZone = DateTimeZone.getDefault(), pattern: String = DATE_PATTERN_YYYY_MM_DD) =
    this.floorFormatLabel(pattern, thisTimeZone) == other.floorFormatLabel(pattern, otherTimeZone)

// Months from April (4) up to, but not including, October (10)
fun DateTime?.isMiddleOfYear() = this?.monthOfYear in 4 until 10
