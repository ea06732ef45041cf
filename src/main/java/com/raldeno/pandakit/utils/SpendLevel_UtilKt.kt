/*
 * Derives display data for a spending tier: the days left until its end date, the amount still
 * needed, a deadline label and a status. The status is chosen either from dates and values or from
 * the first lifecycle status. One 30-day window drives both the last-month check and the deadline,
 * which falls 30 days before the end date.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.marketing.LifecycleStatus
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.user.UserTier
import com.raldeno.pandakit.uimodel.AccessTierStatus
import org.joda.time.DateTime
import org.joda.time.Days

private const val TIER_UPDATE_BETWEEN_DAYS = 30

/**
 * True only for 0 to 29 remaining days when extraInterval is 0; with extraInterval 5, 34 days also
 * counts. A passed or missing end date gives false.
 */
fun SpendLevel.isLastMonth(extraInterval: Int = 0) =
    remainingAccessDays in 0..<(TIER_UPDATE_BETWEEN_DAYS + extraInterval)

val SpendLevel.remainingAccessDays: Int
    get() = endDate?.run { Days.daysBetween(DateTime.now(), endDate).days } ?: Int.MAX_VALUE
val SpendLevel.totalValue: Double
    get() = if (isPCTier) minimumValue else maximumValue

private fun SpendLevel.remindLabel(targetValue: Double): String {
    // Fractions of current and potential values are dropped before subtracting, and the result
    // floors at 0: target 1000, current 350.7, potential 100.2 gives 550.
    return (targetValue - currentValue.toInt() - potentialValue.toInt())
        .coerceAtLeast(0.0)
        .toPriceString(
            fractionDigits = FractionDigits.ZERO
        )
        .toString()
}

val SpendLevel.diffPriceLabel: String
    get() = remindLabel(totalValue)

val SpendLevel.demoteRemindLabel: String
    get() = remindLabel(minimumValue)

fun SpendLevel.getDeadline(format: String): String {
    return endDate?.minusDays(TIER_UPDATE_BETWEEN_DAYS)?.roundFormatLabel(format).orEmpty()
}

private fun SpendLevel.getTierStatusDefault(): AccessTierStatus {
    return if (isPCTier) {
        AccessTierStatus.RETAIN_REMIND
    } else {
        AccessTierStatus.UPGRADE_REMIND
    }
}

val SpendLevel.tierStatusWithGeneral: AccessTierStatus
    get() = when {
        // Order matters: a PC tier already at its total reports retain success even inside the
        // last month.
        this.endDate == null -> {
            getTierStatusDefault()
        }
        // retain
        isPCTier && currentValue >= totalValue -> {
            AccessTierStatus.RETAIN_SUCCESS
        }
        this.isLastMonth() -> {
            AccessTierStatus.GROWTH_DETAIL
        }
        else -> {
            getTierStatusDefault()
        }
    }

fun List<LifecycleStatus>.getDeadlineWithLifecycle(
    format: String = DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern
): String {
    val item = firstOrNull()
    return when (item?.type) {
        LifecycleStatus.Type.CloseToPromote -> {
            item.closeToPromote?.deadlineToAccrued.roundFormatLabel(format)
        }
        LifecycleStatus.Type.CloseToDemote -> {
            item.closeToDemote?.deadlineToAccrued.roundFormatLabel(format)
        }
        else -> {
            ""
        }
    }
}

val SpendLevel.tierStatusWithLifeCycle: AccessTierStatus?
    get() = when (lifecycleStatuses?.firstOrNull()?.type) {
        // Near upgrade
        LifecycleStatus.Type.CloseToPromote -> {
            if (currentTier != UserTier.PRIVATE_CLIENT) {
                AccessTierStatus.NEARLY_UPGRADE
            } else {
                null
            }
        }
        // upgrade/retain success
        LifecycleStatus.Type.CloseToRetain -> {
            if (isPCTier) {
                AccessTierStatus.RETAIN_SUCCESS
            } else {
                AccessTierStatus.UPGRADE_SUCCESS
            }
        }

        // demote remind
        LifecycleStatus.Type.CloseToDemote -> {
            if (currentTier != UserTier.BRONZE) {
                AccessTierStatus.DEMOTE_REMIND
            } else {
                null
            }
        }

        else -> null
    }
