package com.raldeno.homeslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.appservice.models.GenderType

class GenderTrackingData : DataTrackable() {

    /**
     * Lazy, so uniqueViewId is read on first access rather than at construction.
     */
    internal val homeOmni by lazy {
        HomeOmni(
            viewType = "Content Pages",
            viewSubType = "Home",
            uniqueViewId = uniqueViewId,
            viewGender = GenderType.WOMAN.displayName
        )
    }
}
