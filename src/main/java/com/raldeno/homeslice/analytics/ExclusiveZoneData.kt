/*
 * Carries the source and deep link of an exclusive zone entry. The group name and group
 * description are derived once, at construction, from the deep link parsed as a Uri.
 */
package com.raldeno.homeslice.analytics

import android.net.Uri
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.getSourceGroupDescription

data class ExclusiveZoneData(
    val sourceDescription: String?,
    val deepLink: String?,
    val isFCMoreItem: Boolean = false,
) {
    /**
     * Null when deepLink is null or targetFields returns null; otherwise the second value of the
     * returned pair.
     */
    val sourceGroupName = deepLink?.let { Uri.parse(it) }?.let { with(ExitInteraction) { it.targetFields() }?.second }
    val sourceGroupDescription = getSourceGroupDescription(deepLink?.let { Uri.parse(it) })
}
