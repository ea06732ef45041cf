/*
 * Predicate over home widgets that accepts only BillboardWidget instances.
 */
package com.raldeno.homeslice.analytics

import com.raldeno.homeslice.models.BillboardWidget
import com.raldeno.homeslice.models.HomeWidget

private object BillboardWidgetFilter : (HomeWidget) -> Boolean {
    override fun invoke(it: HomeWidget) = it is BillboardWidget
}
