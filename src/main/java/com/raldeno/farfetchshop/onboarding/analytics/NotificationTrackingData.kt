/*
 * Builds the push screen's PageView lazily on first read, so it takes the uniqueViewId set at that
 * time.
 */
package com.raldeno.farfetchshop.onboarding.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class NotificationTrackingData : DataTrackable() {

    // Page View
    val pageView by lazy {
        PageView(
            viewType = "Push",
            viewSubType = "Welcome",
            uniqueViewId = uniqueViewId
        )
    }

}
