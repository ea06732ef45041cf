package com.raldeno.pandakit.content.models

/**
 * Engagement banners whose touch points contain the given [touchPoint]
 */
fun List<EngagementBanner>.filter(touchPoint: EngagementBanner.TouchPoint) = filter {
    // Banners without touch points never match, and matching uses the enum constant's name.
    it.touchpoint.orEmpty().contains(touchPoint.name)
}
