/*
 * Builds the time label for a user task whose status is OPENED, CREATED, CLAIMED or FINISHED,
 * returning null for any other status. The status picks both the field the time is read from and
 * the localized prefix. A countdown is preferred when the remaining seconds fall in range;
 * otherwise the label falls back to a formatted date range. Every countdown also carries that date
 * range, so no label of either kind is built without one.
 */
package com.raldeno.loyaltyslice.utils

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.taskcenter.models.DateRange
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel

/**
 * Equals 259200 seconds, the exclusive upper bound for showing a countdown.
 */
const val MAX_TIME_OFFSET_3DAY_SECONDS = 86400L * 3

private fun UserTask.Status.getDateRangePrefix() = when (this) {
    UserTask.Status.OPENED,
    UserTask.Status.CREATED -> R.string.loyalty_gamification_center_claim_task_time1
    UserTask.Status.CLAIMED -> R.string.loyalty_gamification_center_do_task_time1
    UserTask.Status.FINISHED -> R.string.loyalty_gamification_center_claim_reward_time1
    else -> null
}?.let { localizedString(it) }.orEmpty()

/**
 * CREATED has no countdown prefix here, unlike the date range prefix.
 */
private fun UserTask.Status.getRemainSecondsPrefix() = when (this) {
    UserTask.Status.OPENED -> R.string.loyalty_gamification_center_claim_task_time2
    UserTask.Status.CLAIMED -> R.string.loyalty_gamification_center_do_task_time2
    UserTask.Status.FINISHED -> R.string.loyalty_gamification_center_claim_reward_time2
    else -> null
}?.let { localizedString(it) }.orEmpty()

/**
 * CREATED yields null here, so a CREATED task always falls back to the date range.
 */
private fun UserTask.getRemainSecondsValue(): Long? {
    return when (status) {
        UserTask.Status.OPENED -> task?.remainSeconds
        UserTask.Status.CLAIMED -> this.remainSeconds
        UserTask.Status.FINISHED -> task?.rewards?.firstOrNull()?.remainSeconds
        else -> null
    }
}

/**
 * Example: a CLAIMED task with remainSeconds 3600 gets a countdown, but with 300000 it gets the
 * date range instead.
 */
val UserTask.toDateData: TaskCenterTaskModel.TimeData?
    get() {
        if (!status.isDateVisible()) return null
        return getToRemainSeconds() ?: getToDateRange()
    }

/**
 * Returns null if the range or either endpoint is missing; the two dates are joined by a hyphen
 * with no spaces.
 */
private fun DateRange?.dateRangeText(): String? {
    val startDate = this?.startDate
    val endDate = this?.endDate
    if (startDate == null || endDate == null) return null
    val dateFormat = DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern
    return "${startDate.toString(dateFormat)}-${endDate.toString(dateFormat)}"
}

/**
 * 活动时间
 * Opened, Created -> task.claimableCalendar?.dateRanges?.first()
 * Claimed -> availableRange
 * Finished -> task.rewards?.first()?.claimableCalendar?.dateRanges?.first()
 */
private fun UserTask.getToDateRange(): TaskCenterTaskModel.TimeData.DateRange? {
    val status = status ?: return null
    val rangeText = when (status) {
        UserTask.Status.OPENED,
        UserTask.Status.CREATED -> task?.claimableCalendar?.dateRanges?.firstOrNull().dateRangeText()
        UserTask.Status.CLAIMED -> availableRange.dateRangeText()
        UserTask.Status.FINISHED -> task?.rewards?.firstOrNull()?.claimableCalendar?.dateRanges?.firstOrNull().dateRangeText()
        else -> null
    } ?: return null
    // The prefix is joined to the range text with no separator.
    return TaskCenterTaskModel.TimeData.DateRange(status.getDateRangePrefix() + rangeText)
}

/**
 * Remaining time, shown only when it is positive and below three days.
 * Opened -> task.remainSeconds
 * Claimed -> remainSeconds
 * Finished -> task.rewards?.first()?.remainSeconds
 */
private fun UserTask.getToRemainSeconds(): TaskCenterTaskModel.TimeData.RemainSeconds? {
    val _remainSeconds = getRemainSecondsValue()
    // Only values strictly between 0 and 259200 pass, so 0 and 259200 both fall back to the date
    // range.
    if (_remainSeconds == null || _remainSeconds >= MAX_TIME_OFFSET_3DAY_SECONDS || _remainSeconds <= 0) return null
    val status = status ?: return null
    val remainSecondsPrefix = status.getRemainSecondsPrefix()
    // Without a date range no countdown is built, and the fallback in toDateData then also yields
    // null.
    val toDateRange = getToDateRange() ?: return null
    return TaskCenterTaskModel.TimeData.RemainSeconds(
        remainSecondsPrefix,
        _remainSeconds,
        toDateRange
    )
}

/**
 * A null status counts as not visible.
 */
private fun UserTask.Status?.isDateVisible() =
    this == UserTask.Status.OPENED || this == UserTask.Status.CLAIMED || this == UserTask.Status.FINISHED || this == UserTask.Status.CREATED
