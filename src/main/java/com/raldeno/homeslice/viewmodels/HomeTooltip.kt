/*
 * Lists three tooltip kinds and lets callers group two of them.
 */
package com.raldeno.homeslice.viewmodels

enum class HomeTooltip {
    SKIN,
    DAILY_GREETING,
    VISUAL_SEARCH;

    /**
     * True for SKIN or DAILY_GREETING, false for VISUAL_SEARCH.
     */
    fun isSkinOrDailyGreeting(): Boolean {
        return this == SKIN || this == DAILY_GREETING
    }
}
