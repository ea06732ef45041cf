package com.raldeno.homeslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.appservice.models.GenderType

class GenderTrackingData : DataTrackable() {

    /**
     * Lazy, so blockId is read on first access rather than at construction.
     */
    val homeOmni by lazy {
        HomeOmni(
            pageName = "Content Pages",
            mainMenuTitle = "Home",
            templateId = blockId,
            pageSubSection = GenderType.WOMAN.displayName
        )
    }
}
