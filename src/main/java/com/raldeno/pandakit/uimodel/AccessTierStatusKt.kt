/*
 * Builds a descriptive label for an access tier status by prefixing "growth detail" to a phrase
 * chosen per status.
 */
package com.raldeno.pandakit.uimodel

var isInAccessOnboarding: Boolean = false

/**
 * A null receiver, RETAIN_REMIND and UPGRADE_REMIND all fall to the else branch and give "growth
 * detail general".
 */
val AccessTierStatus?.label: String
    get() {
        val status = when(this) {
            AccessTierStatus.UPGRADE_SUCCESS -> "upgraded"
            AccessTierStatus.RETAIN_SUCCESS -> "retained"
            AccessTierStatus.NEARLY_UPGRADE -> "close upgrade"
            AccessTierStatus.DEMOTE_REMIND -> "close downgrade"
            AccessTierStatus.GROWTH_DETAIL -> "general last month"
            else -> "general"
        }
        // For example, NEARLY_UPGRADE yields "growth detail close upgrade".
        return "growth detail $status"
    }
