/*
 * Holds the Settings page-view record, built lazily on first access so it reuses this instance's
 * uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class SettingTrackingData : DataTrackable() {
    internal val settingsOmni: PageView by lazy {
        PageView(
            viewType = "Settings",
            viewSubType = "Settings",
            uniqueViewId = uniqueViewId
        )
    }
}
