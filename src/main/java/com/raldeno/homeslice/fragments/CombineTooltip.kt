/*
 * Pairs the loading flag with the current tooltip so that the two flows can be combined into one
 * value.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.homeslice.viewmodels.HomeTooltip

internal suspend fun combineTooltip(
    tooltipVisible: Boolean,
    tooltip: HomeTooltip?
): Pair<Boolean, HomeTooltip?> {
    return Pair(tooltipVisible, tooltip)
}
