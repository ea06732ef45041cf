/*
 * Three phases of the pull-to-refresh indicator, recomputed after each offset change.
 */
package com.raldeno.appkit.ui.views.refresh

enum class IndicatorState {
    DRAG_TO_REFRESH,
    REFRESHING,
    /**
     * Set only while dragging with the offset at or past the trigger distance.
     */
    REFRESH_TRIGGERED
}
