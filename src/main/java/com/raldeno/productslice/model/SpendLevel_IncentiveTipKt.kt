/*
 * Decides whether a purchase price would reach the upgrade or retain amount of a spend level, and
 * returns that status with the amount needed.
 */
package com.raldeno.productslice.model

import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.user.UserTier
import com.raldeno.pandakit.utils.currentTier
import com.raldeno.pandakit.utils.isLastMonth

fun SpendLevel.getAccessProgressionStatus(price: Double): Pair<AccessProgressionStatus, Double>? {
    // When isLastMonth(1) holds, no status is returned.
    return if (isLastMonth(1)) null else {
        // Each value is truncated to Int before subtracting, so a maximum of 1000, a current value
        // of 600 and a potential value of 150 give 250.
        val upgradeAmount =
            maximumValue.toInt() - currentValue.toInt() - potentialValue.toInt()
        val retainAmount =
            minimumValue.toInt() - currentValue.toInt() - potentialValue.toInt()
        when {
            // Upgrade is checked first, so it wins when both checks would pass.
            price >= upgradeAmount && upgradeAmount > 0 && currentTier != UserTier.PRIVATE_CLIENT -> AccessProgressionStatus.UPGRADE to upgradeAmount.toDouble()
            price >= retainAmount && retainAmount > 0 && currentTier != UserTier.BRONZE -> AccessProgressionStatus.RETAIN to retainAmount.toDouble()
            else -> null
        }
    }
}
