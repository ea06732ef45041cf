package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class SettingTrackingData : DataTrackable() {
    /**
     * Lazy, so uniqueViewId is read on first access rather than during construction.
     */
    val settingsOmni: PageView by lazy {
        PageView(
            viewType = "Settings",
            viewSubType = "Settings",
            uniqueViewId = uniqueViewId
        )
    }
}
