/*
 * Supplies the gender screen's PageView, built lazily on first access so it carries the
 * uniqueViewId present then.
 */
package com.raldeno.farfetchshop.onboarding.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class GenderSelectionTrackingData : DataTrackable() {

    // Page View
    val pageView by lazy {
        PageView(
            viewType = "Gender",
            viewSubType = "Welcome",
            uniqueViewId = uniqueViewId
        )
    }

}
