/*
 * Counts every event name except page and system actions as a page view.
 */
@file:JvmName("OmniTrackingKt")

package com.raldeno.omnitracking

fun OmniTracking.EventName.isPageViewEvent(): Boolean = this !in listOf(
    OmniTracking.EventName.PAGE_ACTION,
    OmniTracking.EventName.SYSTEM_ACTION
)
