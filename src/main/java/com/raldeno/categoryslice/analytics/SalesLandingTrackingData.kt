/*
 * Holds the sale landing page view, built lazily once per instance from fixed "Shop Menu" and
 * "Sale" values plus uniqueViewId.
 */
package com.raldeno.categoryslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.categoryslice.analytics.CategoryTrackingData.CategoryPageView

internal class SalesLandingTrackingData : DataTrackable() {
    private val _omniTracking = lazy {
        CategoryPageView("Shop Menu", "Sale", uniqueViewId)
    }

    /** Page view data sent to Omni Tracking. */
    val omniTrackingValue by _omniTracking
}
