/*
 * Predicate over home widgets that accepts only StarWidget instances.
 */
package com.raldeno.homeslice.analytics

import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.StarWidget

private object StarWidgetFilter : (HomeWidget) -> Boolean {
    override fun invoke(it: HomeWidget) = it is StarWidget
}
