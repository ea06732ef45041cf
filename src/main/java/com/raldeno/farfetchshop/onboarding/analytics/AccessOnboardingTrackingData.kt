/*
 * Holds the access screen's page-view fields; the PageView is built lazily on first read, taking
 * uniqueViewId at that moment.
 */
package com.raldeno.farfetchshop.onboarding.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class AccessOnboardingTrackingData : DataTrackable() {

    // Page View
    internal val pageView by lazy {
        PageView(
            viewType = "Tier Unlocked",
            viewSubType = "Access Welcome",
            uniqueViewId = uniqueViewId
        )
    }

}
